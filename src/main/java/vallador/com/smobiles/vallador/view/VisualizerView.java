package vallador.com.smobiles.vallador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the recorder's amplitudes as vertical bars, the newest at the right. It keeps only as many
 * as fit its width.
 */
public class VisualizerView extends View {
    private static final int LINE_WIDTH = 2;
    /** The largest value MediaRecorder.getMaxAmplitude returns; it fills the view's height. */
    private static final float MAX_AMPLITUDE = 32767f;
    private ArrayList<Float> amplitudes = new ArrayList<Float>();
    private Paint linePaint;

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setColor(Color.GREEN);
        linePaint.setStrokeWidth(LINE_WIDTH);
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);
        while (amplitudes.size() * LINE_WIDTH > getWidth()) {
            amplitudes.remove(0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int middle = getHeight() / 2;
        float x = getWidth() - amplitudes.size() * LINE_WIDTH;
        for (float amplitude : amplitudes) {
            float half = amplitude / MAX_AMPLITUDE * getHeight() / 2;
            canvas.drawLine(x, middle - half, x, middle + half, linePaint);
            x += LINE_WIDTH;
        }
    }
}
