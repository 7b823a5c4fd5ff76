/*
 * Integer ARGB math: replacing a color's alpha and drawing one color over another.
 */
package unnamed;

/** ARGB alpha compositing. */
public final class ColorUtils {
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }

    /** Draws foreground over background (source-over). */
    public static int compositeColors(int foreground, int background) {
        int fa = foreground >>> 24, ba = background >>> 24;
        // Result alpha is fa + ba·(1 − fa) on a 0–255 scale; for example fa 128 over ba 255 gives
        // 255.
        int alpha = 0xFF - (0xFF - ba) * (0xFF - fa) / 0xFF;
        int rgb = 0;
        for (int shift = 16; shift >= 0; shift -= 8) {
            int f = foreground >> shift & 0xFF, b = background >> shift & 0xFF;
            // Each channel is the alpha-weighted mix of f and b divided by the result alpha; an
            // alpha of 0 yields 0 instead of dividing by zero.
            rgb |= (alpha == 0 ? 0 : (0xFF * f * fa + b * ba * (0xFF - fa)) / (alpha * 0xFF)) << shift;
        }
        return alpha << 24 | rgb;
    }
}
