/*
 * Draws a live wallpaper that repaints about five times a second. Each frame holds a
 * month-specific background image, a month calendar with today enlarged, large year, day, weekday
 * and month text, and optionally an analog clock drawn by ClockView. The engine reads three
 * preferences when it is built and keeps them current through its change listener, while
 * onSurfaceChanged supplies the surface size that the text and clock layout depend on. A Handler
 * loop reposts drawFrame every 200 ms while visible, and onVisibilityChanged and
 * onSurfaceDestroyed restart or stop it. Date values and the grid come from Constant's static
 * helpers.
 */
package com.cyvetia.calendarlive;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Date;

public class ClockWallpaperService extends WallpaperService {

    /**
     * Indexed by Constant.getMonth(), which runs from 0 for January to 11 for December, so the
     * array needs twelve entries in calendar order.
     */
    public static int[] monthDrawables = {R.drawable.jan, R.drawable.feb, R.drawable.mar, R.drawable.apr, R.drawable.may
            , R.drawable.jun, R.drawable.jul, R.drawable.aug, R.drawable.sep, R.drawable.oct, R.drawable.nov, R.drawable.dec};

    /**
     * Accent color per month, indexed like monthDrawables; used for today's number in the grid and
     * for the weekday and day-of-month text.
     */
    public static int[] monthColors = {Color.parseColor("#204e99"), Color.parseColor("#f6800a"),
            Color.parseColor("#f8ad00"), Color.parseColor("#4d361f"), Color.parseColor("#754900")
            , Color.parseColor("#1a0810"), Color.parseColor("#242424"), Color.parseColor("#4642b9")
            , Color.parseColor("#e1a601"), Color.parseColor("#61a624"), Color.parseColor("#13160d")
            , Color.parseColor("#c80519")};


    @Override
    public Engine onCreateEngine() {
        // Each call returns a new engine with its own redraw loop and preference listener.
        return new ClockEngine();
    }

    private class ClockEngine extends Engine
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        private Paint paint;
        private ClockView clockFace;
        /**
         * Created without a Looper argument, so it uses the looper of the thread that builds the
         * engine, and drawFrame runs there.
         */
        private final Handler handler = new Handler();
        private final Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        /**
         * Set only in onSurfaceChanged; until then both are 0, so the clock and date-text
         * positions derived from them fall near the origin.
         */
        private int surfaceHeight;
        private int surfaceWidth;

        private int[] handColors = {Color.BLACK, Color.BLACK, Color.RED};
        /**
         * Starts true so the first frame, posted from the constructor, can schedule the next ones
         * before onVisibilityChanged is called.
         */
        private boolean visible = true;
        private SharedPreferences prefs;
        private boolean showSecondHand;
        private boolean showClock;
        String fontType;

        public ClockEngine() {
            super();

            prefs = PreferenceManager.getDefaultSharedPreferences(ClockWallpaperService.this);
            // Registered again in onSurfaceCreated; unregistered in onSurfaceDestroyed.
            prefs.registerOnSharedPreferenceChangeListener(this);
            // Defaults of true mean the clock and its second hand show until the user turns them
            // off.
            showSecondHand = prefs.getBoolean("displayHandSec", true);
            showClock = prefs.getBoolean("displayclock", true);
            // fontType is an asset path handed to Typeface.createFromAsset on every frame.
            fontType = prefs.getString("font_type_key", getResources().getString(R.string.font_default_value));

            // Initialize paint
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(5f);
            Color.parseColor("#00000000");

            // Initialize clock
            clockFace = new ClockView(getApplicationContext());

            // Starts the redraw loop at once; drawFrame skips drawing if no canvas can be locked
            // yet but still reschedules.
            handler.post(frameRunnable);
        }

        /**
         * Removing pending callbacks before reposting keeps at most one frame queued, even when
         * both the loop and onVisibilityChanged triggered a draw. The canvas is unlocked in
         * finally so an exception in drawContent does not leave the surface locked.
         */
        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    drawContent(canvas);
                }
            } finally {
                if (canvas != null) {
                    try {
                        // Failures while posting are logged instead of thrown.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            handler.removeCallbacks(frameRunnable);
            if (visible) {
                handler.postDelayed(frameRunnable, 200);
            }
        }

        /**
         * Order is back to front: the background first, then the calendar, date text and clock
         * over it.
         */
        private void drawContent(Canvas canvas) {
            drawBackground(canvas);
            drawCalendar(canvas);
            drawDateInfo(canvas);

            // The background choice passed to ClockView comes from a separate private preferences
            // file that the listener does not watch, so it is read again on each frame.
            SharedPreferences sharedPreferences = getSharedPreferences("PREF_WALL", MODE_PRIVATE);
            if (showClock) {
                // For a 1080x1920 surface the first three arguments are 810 (1080 - 270), 530 (480
                // + 50) and 432 (0.4 of the width).
                clockFace.configure(surfaceWidth - surfaceWidth / 4, surfaceHeight / 4 + 50,
                        (int) (surfaceWidth * 0.4F),
                        new Date(),
                        paint,
                        handColors,
                        showSecondHand, sharedPreferences.getInt("wall_img", 0));
                clockFace.draw(canvas);
            }
        }

        /**
         * Decodes the current month's drawable on each frame and stretches it to the whole canvas
         * with ScaleToFit.FILL, ignoring aspect ratio. The bitmap is recycled right after drawing,
         * and any exception is logged, leaving that frame without a background.
         */
        private void drawBackground(Canvas canvas) {
            Bitmap dst = null;
            try {
                dst = BitmapFactory.decodeResource(getResources(), monthDrawables[Constant.getMonth()]);
                if (dst != null) {
                    Matrix matrix = new Matrix();
                    RectF firstRect = new RectF(0, 0, dst.getWidth(), dst.getHeight());
                    RectF secondRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                    matrix.setRectToRect(firstRect, secondRect, Matrix.ScaleToFit.FILL);
                    canvas.drawBitmap(dst, matrix, paint);
                    dst.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Uses the canvas size, not surfaceWidth and surfaceHeight: canvasHeight is 40% of the
         * real height, rows are a seventh of that apart, and columns are a ninth of the width
         * apart. On a 1080x1920 canvas, canvasHeight is 768, rows start at y 877 and are 109 px
         * apart, and columns start at x 120 and are 120 px apart.
         */
        private void drawCalendar(Canvas canvas) {
            Paint normalDaysPaint = new Paint();
            // Loading the typeface on each call means a changed fontType preference shows on the
            // next frame.
            Typeface tf = Typeface.createFromAsset(ClockWallpaperService.this.getAssets(), fontType);
            normalDaysPaint.setTypeface(Typeface.create(tf, Typeface.BOLD));


            String calendar[][] = Constant.buildMonthGrid(Constant.getMonth());

            int canvasWidth = canvas.getWidth();
            int canvasHeight = (int) (canvas.getHeight() / 2.5);
            int startPositionX = canvasWidth / 9;
            int startPositionY = canvasHeight + canvasHeight / 7;
            int xSpacing = canvasWidth / 9;
            int ySpacing = canvasHeight / 7;
            int fontSize = 30;

            for (int y = 0; y < 7; y++) {
                int positionY = startPositionY + ySpacing * y;
                int positionX = startPositionX;
                for (int x = 0; x < 7; x++) {
                    int day = 0;
                    // Row 0 holds weekday names and blank cells hold empty strings, so both leave
                    // day at 0, which never equals a real day of the month and so is never
                    // highlighted.
                    if (y != 0 && calendar[y][x] != null && !calendar[y][x].equals("")) {
                        day = Integer.valueOf(calendar[y][x]);
                    }

                    // Today's number is drawn at size 60 in the month's accent color. Other cells
                    // use size 30, in red for the first and last columns (Sunday and Saturday,
                    // including their header names) and in black otherwise.
                    if (Constant.getDayOfMonth() == day) {
                        fontSize = 60;
                        normalDaysPaint.setColor(monthColors[Constant.getMonth()]);
                    } else {
                        fontSize = 30;
                        if (x != 0 && x != 6) {
                            normalDaysPaint.setColor(Color.BLACK);
                        } else {
                            normalDaysPaint.setColor(Color.RED);
                        }
                    }
                    normalDaysPaint.setTextSize(fontSize);

                    // Never null here, since buildMonthGrid fills all 49 cells.
                    canvas.drawText(calendar[y][x], positionX, positionY, normalDaysPaint);
                    positionX += xSpacing;

                }

                if (y == 0) {
                    Paint line = new Paint();
                    line.setAntiAlias(true);
                    line.setTypeface(Typeface.create(tf, Typeface.BOLD));
                    line.setColor(Color.GRAY);
                    int lineLength = 40;
                    line.setStrokeWidth(10);
                    line.setStrokeCap(Paint.Cap.ROUND);
                    int fromX = startPositionX;
                    canvas.drawLine(fromX, positionY + lineLength
                            , canvasWidth - (fromX + lineLength), positionY + lineLength, line);

                }
            }
        }

        /**
         * Positions come from the surface size. On 1080x1920 the year baseline is at y 427 (640 -
         * 213), the day number and month name at y 720 (240 * 3), and the weekday at y 800.
         */
        private void drawDateInfo(Canvas canvas) {
            Typeface tf = Typeface.createFromAsset(ClockWallpaperService.this.getAssets(), fontType);
            int startPositionX = 50;
            int startPositionY = surfaceHeight / 3;

        /*Draw year*/
            Paint yearPaint = new Paint();
            yearPaint.setTypeface(Typeface.create(tf, Typeface.BOLD));
            yearPaint.setColor(Color.WHITE);
            yearPaint.setTextSize(100);

            int posY = startPositionY - startPositionY / 3;

            canvas.drawText(Constant.getYear() + "", startPositionX, posY, yearPaint);
        /*Draw weekday text*/
            Paint weekdayPaint = new Paint();
            weekdayPaint.setTypeface(Typeface.create(tf, Typeface.BOLD));
            weekdayPaint.setColor(monthColors[Constant.getMonth()]);
            weekdayPaint.setTextSize(40);

            startPositionX = (surfaceWidth / 2);


            posY = surfaceHeight / 8 * 3;

            // Subtracting half the measured width centers the weekday name on the surface's
            // horizontal midpoint; the month name is centered the same way below.
            startPositionX = startPositionX - (int) (weekdayPaint.measureText(Constant.getWeekdayName() + "") / 2);
            posY = posY + 80;

            canvas.drawText(Constant.getWeekdayName() + "", startPositionX, posY, weekdayPaint);
        /*Draw day text*/
            Paint dayPaint = new Paint();
            dayPaint.setTypeface(Typeface.create(tf, Typeface.NORMAL));
            dayPaint.setColor(monthColors[Constant.getMonth()]);
            dayPaint.setTextSize(150);

            startPositionX = surfaceWidth / 8;
            posY = surfaceHeight / 8 * 3;

            canvas.drawText(Constant.getDayOfMonth() + "", startPositionX, posY, dayPaint);

        /*Draw month text*/
            Paint monthPaint = new Paint();
            monthPaint.setTypeface(Typeface.create(tf, Typeface.BOLD));
            monthPaint.setColor(Color.BLACK);
            monthPaint.setTextSize(50);

            startPositionX = (surfaceWidth / 2);
            posY = surfaceHeight / 8 * 3;

            startPositionX = startPositionX - (int) (monthPaint.measureText(Constant.getMonthName() + "") / 2);

            canvas.drawText(Constant.getMonthName() + "", startPositionX, posY, monthPaint);

        }

        /**
         * Only updates the cached fields, which the next scheduled frame reads; keys other than
         * these three are ignored.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {


            if ("displayHandSec".equals(key)) {
                showSecondHand = prefs.getBoolean("displayHandSec", true);
            }

            if ("displayclock".equals(key)) {
                showClock = prefs.getBoolean("displayclock", true);
            }

            if ("font_type_key".equals(key)) {
                fontType = prefs.getString("font_type_key", getResources().getString(R.string.font_default_value));
            }

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Stored before the next frame uses them for the clock and date-text layout.
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // A surface created again after onSurfaceDestroyed needs the listener back.
            prefs.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {

            super.onSurfaceDestroyed(holder);
            // Clearing visible and the pending callback stops the loop, so drawFrame no longer
            // runs against a destroyed surface.
            visible = false;
            handler.removeCallbacks(frameRunnable);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Showing the wallpaper posts an immediate frame that then reschedules itself. Hiding
            // it removes the queued frame, and the visible check in drawFrame stops a frame
            // already running from rescheduling.
            this.visible = visible;
            if (visible) {
                handler.post(frameRunnable);
            } else {
                handler.removeCallbacks(frameRunnable);
            }
        }
    }

}
