/*
 * Builds and runs the screen for opening a game session. The constructor fixes widget positions in
 * a 1280 by 720 design space, then buildWidgets loads the background and eleven widgets into one
 * BitmapActor scene and into the widgets array. Initial values and enabled states come from
 * GameState fields, read once at build time. onSizeChanged stretches the design space to the real
 * view size, onDraw renders the scene through that matrix, and onTouchEvent passes touches to the
 * widgets in array order. The button listeners post their work to the activity's handler, and
 * release frees the scene and the background.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.fenraria.nex.NexApp;

import java.util.ArrayList;

import app.evtenia.GameState;
import sprite.BitmapActor;
import sprite.Button2;
import sprite.ButtonListener;
import sprite.InputField;
import sprite.NumberSetting;
import sprite.ToggleSprite;
import sprite.Touchable;

// View of the open session screen
class OpenSessionView extends View {

    /**
     * Owning activity; every listener reaches the activity's handler and actions through this
     * field.
     */
    final Xa_o activity;
    /**
     * All panel and button coordinates are in the 1280 by 720 design space, not pixels; viewMatrix
     * maps them to the screen.
     */
    private final int speedPanelX;
    private final int speedPanelY;
    private final int speedPanelWidth;
    private final int speedPanelHeight;
    private final int speedPanel2X;
    private final int speedPanel2Y;
    private final int speedPanel2Width;
    private final int speedPanel2Height;
    private final int modePanelX;
    private final int modePanelY;
    private final int modePanelWidth;
    private final int modePanelHeight;
    private final int passwordPanelX;
    private final int passwordPanelY;
    private final int passwordPanelWidth;
    private final int passwordPanelHeight;
    private final int notePanelX;
    private final int notePanelY;
    private final int notePanelWidth;
    private final int notePanelHeight;
    private final int superChariotX;
    private final int superChariotY;
    private final int observableX;
    private final int observableY;
    private final int showPrisonerX;
    private final int showPrisonerY;
    private final int openButtonX;
    private final int openButtonY;
    /**
     * Maps design space to view pixels. It is the identity matrix until onSizeChanged first runs,
     * so any earlier draw or touch uses unscaled coordinates.
     */
    private Matrix viewMatrix = new Matrix();
    private Paint paint = new Paint();
    /**
     * Set to null by release; onDraw checks scene for null before drawing.
     */
    private Bitmap backgroundBitmap = null;
    private BitmapActor scene = null;
    /**
     * Fixed slots 0 to 10 hold speed, speed type, mode, password, note, the three toggles, then
     * the open, menu and back buttons. Array order is also touch priority.
     */
    Touchable[] widgets = new Touchable[11];

    public OpenSessionView(Xa_o act, Context context) {
        super(context);

        activity = act;
        // These final layout fields must be assigned before buildWidgets runs, because it reads
        // them for every position.
        speedPanelX = 320;
        speedPanelY = 232;
        speedPanelWidth = 301;
        speedPanelHeight = 61;
        speedPanel2X = 785;
        speedPanel2Y = 232;
        speedPanel2Width = 301;
        speedPanel2Height = 61;
        modePanelX = 320;
        modePanelY = 328;
        modePanelWidth = 301;
        modePanelHeight = 61;
        passwordPanelX = 785;
        passwordPanelY = 328;
        passwordPanelWidth = 301;
        passwordPanelHeight = 61;
        notePanelX = 320;
        notePanelY = 425;
        notePanelWidth = 761;
        notePanelHeight = 61;
        superChariotX = 187;
        superChariotY = 471;
        observableX = 472;
        observableY = 471;
        showPrisonerX = 812;
        showPrisonerY = 471;
        openButtonX = 468;
        openButtonY = 539;

        setFocusable(true);
        // The paint flags smooth bitmaps when viewMatrix scales them to a view size other than
        // 1280 by 720.
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // Must come last, since it reads the activity and the layout fields set above.
        buildWidgets();
    }

    /**
     * Loads each bitmap when called and adds every widget both to scene, for drawing, and to
     * widgets, for touch handling.
     */
    private void buildWidgets() {
        backgroundBitmap = NexApp.loadBitmap("opensession/BG.dat", NexApp.bitmapOptions);
        scene = new BitmapActor(backgroundBitmap);
        // One listener is shared by all five input widgets, and it only invalidates this view.
        OpenSessionRedrawListener redrawListener = new OpenSessionRedrawListener(this);
        // Reset to each widget's size just before that widget is created.
        Rect panelRect = new Rect();
        ArrayList<String> choice;

        // Speed setting
        panelRect.set(0, 0, speedPanelWidth, speedPanelHeight);

        // Preset speed list, or a free text field when isNewRecord is set
        if (!GameState.isNewRecord) {
            choice = new ArrayList<>();
            // Stays 0 if no preset is at or below speedLevel, so the first preset is shown in that
            // case.
            int currentSpeedOption = 0;

            // Preselect the last preset not above the current speed
            for (int layer = 0; layer < GameState.redPieces.size(); layer++) {
                // Example: presets 10, 20, 30 with speedLevel 25. Indexes 0 and 1 pass and index 2
                // fails, so option 1, "20", is preselected. The loop keeps the last match in list
                // order, so it is the highest value at or below speedLevel only when the list is
                // ascending.
                int tempSpeed = GameState.redPieces.get(layer);
                choice.add(String.valueOf(tempSpeed));

                if (tempSpeed <= GameState.speedLevel) {
                    currentSpeedOption = layer;
                }
            }

            NumberSetting speedChoice = new NumberSetting(getContext(), panelRect, choice.toArray(new String[choice.size()]),
                    currentSpeedOption);
            speedChoice.setAnchor(0.0F, 0.5F);
            speedChoice.setPosition(speedPanelX, speedPanelY);
            speedChoice.setTextSize(42.0F);
            speedChoice.setTypeface(NexApp.getFont());
            speedChoice.setInputListener(redrawListener);
            scene.addChild(speedChoice);
            widgets[0] = speedChoice;
        }
        else {
            // The text field starts with the current speed as its text; nothing in this view
            // limits the entry to preset values.
            InputField speedChoice = new InputField(getContext(), panelRect);
            speedChoice.setAnchor(0.0F, 0.5F);
            speedChoice.setPosition(speedPanelX, speedPanelY);
            speedChoice.setTextSize(42.0F);
            speedChoice.setText(String.valueOf(GameState.speedLevel));
            speedChoice.setTypeface(NexApp.getFont());
            speedChoice.setInputListener(redrawListener);
            scene.addChild(speedChoice);
            widgets[0] = speedChoice;
        }

        // Speed type setting
        panelRect.set(0, 0, speedPanel2Width, speedPanel2Height);

        // Built without an initial index, unlike the speed and mode selectors.
        NumberSetting speedChoice3 = new NumberSetting(getContext(), panelRect, new String[] {activity.getString(
                R.string.lobby_speed_txt_1), activity.getString(R.string.lobby_speed_txt_2),
                activity.getString(R.string.lobby_speed_txt_3)});
        speedChoice3.setAnchor(0.0F, 0.5F);
        speedChoice3.setPosition(speedPanel2X, speedPanel2Y);
        speedChoice3.setTextSize(42.0F);
        speedChoice3.setTypeface(NexApp.getFont());
        speedChoice3.setInputListener(redrawListener);
        scene.addChild(speedChoice3);
        widgets[1] = speedChoice3;
        // Disabled if GameState.isSaving is set at build time; the flag is not checked again later
        // in this view.
        speedChoice3.setEnabled(!GameState.isSaving);

        // Mode setting
        panelRect.set(0, 0, modePanelWidth, modePanelHeight);
        // GameState.maxMoves is used as the selected index among these three labels; for example,
        // 1 selects lobby_mode_txt_2.
        NumberSetting modeChoice = new NumberSetting(getContext(), panelRect, new String[] {activity.getString(
                R.string.lobby_mode_txt_1), activity.getString(R.string.lobby_mode_txt_2),
                activity.getString(R.string.lobby_mode_txt_3)}, GameState.maxMoves);
        modeChoice.setAnchor(0.0F, 0.5F);
        modeChoice.setPosition(modePanelX, modePanelY);
        modeChoice.setTextSize(42.0F);
        modeChoice.setTypeface(NexApp.getFont());
        modeChoice.setInputListener(redrawListener);
        scene.addChild(modeChoice);
        widgets[2] = modeChoice;

        // Password
        panelRect.set(0, 0, passwordPanelWidth, passwordPanelHeight);
        InputField passwordChoice = new InputField(getContext(), panelRect);

        passwordChoice.setAnchor(0.0F, 0.5F);
        passwordChoice.setPosition(passwordPanelX, passwordPanelY);
        passwordChoice.setTextSize(42.0F);
        passwordChoice.setHint(activity.getString(R.string.opensession_txt_passwordhint));
        passwordChoice.setMasked(true);
        passwordChoice.setTypeface(NexApp.getFont());
        passwordChoice.setInputListener(redrawListener);
        scene.addChild(passwordChoice);
        widgets[3] = passwordChoice;

        // Enabled only when GameState.isLoading2 is false at build time.
        passwordChoice.setEnabled(!GameState.isLoading2);

        // Note
        panelRect.set(0, 0, notePanelWidth, notePanelHeight);
        InputField noteChoice = new InputField(getContext(), panelRect);
        noteChoice.setAnchor(0.0F, 0.5F);
        noteChoice.setPosition(notePanelX, notePanelY);
        noteChoice.setTextSize(42.0F);
        noteChoice.setHint(activity.getString(R.string.opensession_txt_notehint));
        noteChoice.setTypeface(NexApp.getFont());
        noteChoice.setInputListener(redrawListener);
        scene.addChild(noteChoice);
        widgets[4] = noteChoice;

        // Enabled only when GameState.isWaiting is false at build time.
        noteChoice.setEnabled(!GameState.isWaiting);

        ButtonListener superChariotAction;

        // Super Chariot
        Bitmap superChariotOffSprite = NexApp.loadBitmap("opensession/SuperChariotOff.dat", NexApp.bitmapOptions);
        Bitmap superChariotOffHighlightSprite = NexApp.loadBitmap("opensession/SuperChariotOff2.dat", NexApp.bitmapOptions);
        Bitmap superChariotOnSprite = NexApp.loadBitmap("opensession/SuperChariotOn.dat", NexApp.bitmapOptions);
        Bitmap superChariotOnHighlightSprite = NexApp.loadBitmap("opensession/SuperChariotOn2.dat", NexApp.bitmapOptions);
        ToggleSprite superChariotButton = new ToggleSprite(superChariotOffSprite, superChariotOffHighlightSprite,
                superChariotOnSprite, superChariotOnHighlightSprite);
        superChariotButton.setPosition(superChariotX, superChariotY);

        // The initial state comes from GameState.isLocked. The listener set below only posts a
        // click sound, so it writes nothing back to GameState.
        superChariotButton.setState(GameState.isLocked);

        superChariotAction = new SuperChariotToggleListener(this);
        superChariotButton.setListener(superChariotAction);
        scene.addChild(superChariotButton);
        widgets[5] = superChariotButton;

        ButtonListener observableAction;

        // Observable
        Bitmap observableOffSprite = NexApp.loadBitmap("opensession/ObservableOff.dat", NexApp.bitmapOptions);
        Bitmap observableOffHighlightSprite = NexApp.loadBitmap("opensession/ObservableOff2.dat", NexApp.bitmapOptions);
        Bitmap observableOnSprite = NexApp.loadBitmap("opensession/ObservableOn.dat", NexApp.bitmapOptions);
        Bitmap observableOnHighlightSprite = NexApp.loadBitmap("opensession/ObservableOn2.dat", NexApp.bitmapOptions);
        ToggleSprite observableButton = new ToggleSprite(observableOffSprite, observableOffHighlightSprite,
                observableOnSprite, observableOnHighlightSprite);
        observableButton.setPosition(observableX, observableY);

        // The initial state comes from GameState.showHelp; its listener also only posts a click
        // sound.
        observableButton.setState(GameState.showHelp);

        observableAction = new ObservableToggleListener(this);
        observableButton.setListener(observableAction);
        scene.addChild(observableButton);
        widgets[6] = observableButton;

        ButtonListener prisonerAction;

        // Prisoner
        Bitmap prisonerOffSprite = NexApp.loadBitmap("opensession/ShowPrisonerOff.dat", NexApp.bitmapOptions);
        Bitmap prisonerOffHighlightSprite = NexApp.loadBitmap("opensession/ShowPrisonerOff2.dat", NexApp.bitmapOptions);
        Bitmap prisonerOnSprite = NexApp.loadBitmap("opensession/ShowPrisonerOn.dat", NexApp.bitmapOptions);
        Bitmap prisonerOnHighlightSprite = NexApp.loadBitmap("opensession/ShowPrisonerOn2.dat", NexApp.bitmapOptions);
        ToggleSprite prisonerButton = new ToggleSprite(prisonerOffSprite, prisonerOffHighlightSprite,
                prisonerOnSprite, prisonerOnHighlightSprite);
        prisonerButton.setPosition(showPrisonerX, showPrisonerY);

        // The initial state comes from GameState.showGrid; its listener also only posts a click
        // sound.
        prisonerButton.setState(GameState.showGrid);

        prisonerAction = new ShowPrisonerToggleListener(this);
        prisonerButton.setListener(prisonerAction);
        scene.addChild(prisonerButton);
        widgets[7] = prisonerButton;

        OpenButtonListener2 openButtonAction;

        // Open button
        Bitmap openButtonSprite = NexApp.loadBitmap("opensession/OpenBtn.dat", NexApp.bitmapOptions);
        Bitmap openButtonHighlightSprite = NexApp.loadBitmap("opensession/OpenBtn2.dat", NexApp.bitmapOptions);
        // Buttons are created directly in their widgets slots, then configured and added to the
        // scene through the Touchable type.
        widgets[8] = new Button2(openButtonSprite, openButtonHighlightSprite);
        widgets[8].setPosition(openButtonX, openButtonY);

        // A click posts OpenButtonRunnable2, which plays a click and calls sendOpenSessionRequest
        // on the activity.
        openButtonAction = new OpenButtonListener2(this);
        widgets[8].setListener(openButtonAction);
        scene.addChild(widgets[8]);

        Bitmap menuButtonSprite;
        Bitmap menuButtonHighlightSprite;
        MenuButtonListener4 menuButtonAction;

        // Menu button
        menuButtonSprite = NexApp.loadBitmap("common/MenuBtn.dat", NexApp.bitmapOptions);
        menuButtonHighlightSprite = NexApp.loadBitmap("common/MenuBtn2.dat", NexApp.bitmapOptions);
        widgets[9] = new Button2(menuButtonSprite, menuButtonHighlightSprite);
        // Position (10, 710) sits 10 units in from the left edge and 10 above the bottom of the
        // 720-high design space.
        widgets[9].setAnchor(0.0F, 1.0F);
        widgets[9].setPosition(10, 710);

        menuButtonAction = new MenuButtonListener4(this);
        widgets[9].setListener(menuButtonAction);
        scene.addChild(widgets[9]);

        Bitmap backButtonSprite;
        Bitmap backButtonHighlightSprite;
        BackButtonListener4 backButtonAction;

        // Back button
        backButtonSprite = NexApp.loadBitmap("common/BackBtn.dat", NexApp.bitmapOptions);
        backButtonHighlightSprite = NexApp.loadBitmap("common/BackBtn2.dat", NexApp.bitmapOptions);
        widgets[10] = new Button2(backButtonSprite, backButtonHighlightSprite);
        // Mirrors the menu button: (1270, 710) is 10 units in from the right edge of the 1280-wide
        // space.
        widgets[10].setAnchor(1.0F, 1.0F);
        widgets[10].setPosition(1270, 710);

        backButtonAction = new BackButtonListener4(this);
        widgets[10].setListener(backButtonAction);
        scene.addChild(widgets[10]);
    }

    /**
     * Setting the fields to null makes a second call do nothing; the widgets array keeps its
     * entries.
     */
    public void release() {
        if (scene != null) {
            scene.clear();
            scene = null;
        }

        if (backgroundBitmap != null) {
            // The background is recycled only after the scene that draws it has been cleared and
            // dropped.
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After release, scene is null and nothing is drawn.
        if (scene != null) {
            scene.draw(canvas, paint, viewMatrix);
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        // FILL scales each axis on its own, so the aspect ratio is not kept. A 1920 by 1080 view
        // scales both axes by 1.5, while 2400 by 1080 scales x by 1.875 and y by 1.5.
        viewMatrix.setRectToRect(new RectF(0, 0, 1280, 720), new RectF(0, 0,
                newWidth, newHeight), Matrix.ScaleToFit.FILL);
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw view coordinates go to each widget together with viewMatrix. The first widget that
        // returns true ends the loop, so lower slots win where widgets overlap.
        for (Touchable mWidget : widgets) {
            if(mWidget != null) {
                if (mWidget.handleTouch(event.getX(), event.getY(), event.getAction(), viewMatrix)) {
                    break;
                }
            }
        }

        // Redraws after every event and returns true, so this view consumes all touch events,
        // handled or not.
        invalidate();
        return true;
    }
}
