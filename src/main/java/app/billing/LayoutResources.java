/*
 * Integer constants named after layouts. Each is a static final int with a constant value, so Java
 * compiles it into every class that uses it, and a changed value only reaches callers that are
 * rebuilt.
 */
package app.billing;

public final class LayoutResources {
		  public static final int custom_message=0x7f03000d;
	public static final int loading_json=0x7f030013;
	public static final int mycard_billing_window=0x7f030014;
	public static final int mycard_button_down_left=0x7f030015;
	public static final int mycard_button_down_right=0x7f030016;
	public static final int mycard_button_up_left=0x7f030017;
	public static final int mycard_button_up_right=0x7f030018;
	public static final int mycard_menu_down=0x7f030019;
	public static final int mycard_menu_up=0x7f03001a;
	public static final int mycard_view=0x7f03001b;

}
