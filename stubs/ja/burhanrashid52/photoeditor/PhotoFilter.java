// Stand-in for the photo editor library (colour effects for the photo, each a 4x5 colour
// matrix), written for this project.
package ja.burhanrashid52.photoeditor;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public enum PhotoFilter {
    NONE(null),
    GRAYSCALE(saturation(0f)),
    SEPIA(new float[]{
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0}),
    NEGATIVE(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0}),
    BRIGHTNESS(scaleAndShift(1f, 40f)),
    CONTRAST(scaleAndShift(1.5f, -64f)),
    SATURATE(saturation(2f));

    private final float[] matrix;

    PhotoFilter(float[] matrix) {
        this.matrix = matrix;
    }

    /** The filter to set on an ImageView, or null for NONE (which clears any filter). */
    ColorFilter toColorFilter() {
        return matrix == null ? null : new ColorMatrixColorFilter(matrix);
    }

    /** Multiplies each colour channel by scale and adds shift (0-255 units); alpha is kept. */
    private static float[] scaleAndShift(float scale, float shift) {
        return new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0};
    }

    /** Moves each pixel away from (s > 1) or towards (s < 1) its luminance grey. */
    private static float[] saturation(float s) {
        float r = 0.213f * (1 - s);
        float g = 0.715f * (1 - s);
        float b = 0.072f * (1 - s);
        return new float[]{
                r + s, g, b, 0, 0,
                r, g + s, b, 0, 0,
                r, g, b + s, 0, 0,
                0, 0, 0, 1, 0};
    }
}
