/*
 * Draws an analog clock: one of ten bundled face images scaled to a square, then hour and minute
 * hands and an optional second hand as lines from the center. configure() must run before drawing,
 * because onDraw does nothing while paint is null and otherwise reads the face, center, colors and
 * time that configure stored. The face is rescaled only when the requested size differs from
 * lastSize.
 */
package com.cyvetia.calendarlive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

public class ClockView extends View {
    /**
     * Decoded when the view is built. The position passed to configure indexes this array, so it
     * must be 0 to 9.
     */
    private Bitmap[] faceBitmaps = new Bitmap[]{
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_one),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_two),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_three),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_four),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_five),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_six),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_seven),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_eight),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_nine),
            BitmapFactory.decodeResource(getResources(), R.drawable.clock_ten),
    };
    private Bitmap clockBitmap;
    private float centerX;
    private float centerY;
    private Paint paint;
    private int[] handColors;
    private boolean showSeconds;
    private int radius;
    private int lastSize = -1;

    private Calendar calendar = Calendar.getInstance();

    public ClockView(Context context) {
        super(context);
    }

    public void configure(float centerX, float centerY, int size, Date date, Paint paint, int[] handColors, boolean showSeconds, int position) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.paint = paint;
        this.handColors = handColors;
        this.showSeconds = showSeconds;
        calendar.setTime(date);
        if (size != lastSize) {
            // Example: size 200 gives a 200x200 face and radius 100, so onDraw puts the face's
            // top-left corner 100 pixels up and left of the center.
            clockBitmap = Bitmap.createScaledBitmap(faceBitmaps[position], size, size, false);
            radius = size / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }

        canvas.drawBitmap(clockBitmap, centerX - radius, centerY - radius, null);

        float second = calendar.get(Calendar.SECOND);
        float minute = calendar.get(Calendar.MINUTE);
        float hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Draw hour hand
        paint.setColor(handColors[0]);
        // Canvas angles start at 3 o'clock and grow clockwise, so subtracting 90 moves zero to the
        // top. Hour 0 gives -90 degrees, pointing up. Hour 3 gives 0 degrees, pointing right. Hour
        // 15 gives 450 - 90 = 360 degrees, the same as 3. The hand ignores minutes, so it jumps
        // once per hour. Its length is half the radius.
        canvas.drawLine(centerX, centerY,
                (float) (centerX + radius * 0.5F * Math.cos(Math.toRadians(hour / 12.0F * 360.0F - 90.0F))),
                (float) (centerY + radius * 0.5F * Math.sin(Math.toRadians(hour / 12.0F * 360.0F - 90.0F))),
                paint);
        canvas.save();

        // Draw minute hand
        paint.setColor(handColors[1]);
        // Same mapping on a 60-step dial: minute 15 gives 90 - 90 = 0 degrees, pointing right, at
        // 0.6 of the radius.
        canvas.drawLine(centerX, centerY,
                (float) (centerX + radius * 0.6F * Math.cos(Math.toRadians(minute / 60.0F * 360.0F - 90.0F))),
                (float) (centerY + radius * 0.6F * Math.sin(Math.toRadians(minute / 60.0F * 360.0F - 90.0F))),
                paint);
        canvas.save();

        // handColors[2] is read only here, so a two-color array is enough while showSeconds is
        // false.
        if (showSeconds) {
            // Draw seconds hand
            paint.setColor(handColors[2]);
            canvas.drawLine(centerX, centerY,
                    (float) (centerX + radius * 0.7F * Math.cos(Math.toRadians(second / 60.0F * 360.0F - 90.0F))),
                    (float) (centerY + radius * 0.7F * Math.sin(Math.toRadians(second / 60.0F * 360.0F - 90.0F))),
                    paint);
        }
    }
}
