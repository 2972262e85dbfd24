package app.selfie;

import java.io.Serializable;

public class ShadowConfig implements Serializable {

    // 4369 is 1|16|256|4096: one flag each for the left, top, right and bottom sides.
    public int sideFlags = 4369;

    /* The color of shadow*/
    public int shadowColor;

    /* The radius of shadow*/
    public int shadowRadius;

    /* The y offset of shadow, the x offset always be 0*/
    public int shadowOffsetY;


    /**
     * Worked numbers: radius 10 and offset 4 give (10+4)*2 = 28. A negative offset counts as 0,
     * and radius 0 or less gives 0.
     */
    public int getShadowSize() {
        return (shadowRadius <= 0 ? 0 : shadowRadius + Math.max(0, shadowOffsetY)) * 2;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public int getShadowRadius() {
        return this.shadowRadius;
    }

    public int getShadowOffsetY() {
        return this.shadowOffsetY;
    }

}
