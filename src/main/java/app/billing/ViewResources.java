/*
 * Integer constants named after views and one menu item. Because static final int constants are
 * compiled into the classes that use them, a changed value here only takes effect in callers that
 * are rebuilt. Lookups go by name, so declaration order carries no meaning.
 */
package app.billing;

public final class ViewResources {
		  public static final int billingButton=0x7f080031;
	public static final int billingLayer=0x7f080026;
	public static final int billingPlayer=0x7f08002b;
	public static final int billingWindow=0x7f080025;
	public static final int exitButton=0x7f080029;
	public static final int flipper=0x7f080033;
	public static final int mainButton=0x7f08002d;
	public static final int myGameBar=0x7f080032;
	public static final int progressLoading=0x7f08002c;
	public static final int progressLoadingFront=0x7f08002e;
	public static final int refreshButton=0x7f080028;
	public static final int returnButtonBilling=0x7f080027;
	public static final int returnButtonSL1=0x7f080030;
	public static final int returnMainMenu=0x7f08002a;
	public static final int selectionLayer1=0x7f08002f;
	public static final int custom_linear_toast=0x7f080018;
	public static final int progress=0x7f080019;
	public static final int progress2=0x7f08001a;
	public static final int text=0x7f080024;
	public static final int first=0x7f080034;
	public static final int second=0x7f080035;
	public static final int third=0x7f080036;
	public static final int fourth=0x7f080037;
	/**
	 * Names mix camelCase and underscores, and callers must use them exactly as written.
	 */
	public static final int menu_settings=0x7f08004f;

}
