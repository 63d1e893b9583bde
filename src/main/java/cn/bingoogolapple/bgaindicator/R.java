package cn.bingoogolapple.bgaindicator;

public final class R {
  public static final class attr {
    public static final int indicator_dividerColor = 0x7f0400d5;
    public static final int indicator_dividerVerticalMargin = 0x7f0400d6;
    public static final int indicator_dividerWidth = 0x7f0400d7;
    public static final int indicator_hasDivider = 0x7f0400d8;
    public static final int indicator_textColor = 0x7f0400d9;
    public static final int indicator_textSizeNormal = 0x7f0400da;
    public static final int indicator_textSizeSelected = 0x7f0400db;
    public static final int indicator_triangleColor = 0x7f0400dc;
    public static final int indicator_triangleHeight = 0x7f0400dd;
    public static final int indicator_triangleHorizontalMargin = 0x7f0400de;
  }
  public static final class id {
    public static final int tv_indicator_title = 0x7f09031b;
  }
  public static final class layout {
    public static final int view_indicator = 0x7f0b0101;
  }
  public static final class styleable {
    public static final int[] BGAIndicator = { 0x7f0400d5, 0x7f0400d6, 0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc, 0x7f0400dd, 0x7f0400de };
    public static final int BGAIndicator_indicator_dividerColor = 0;
    public static final int BGAIndicator_indicator_dividerVerticalMargin = 1;
    public static final int BGAIndicator_indicator_dividerWidth = 2;
    public static final int BGAIndicator_indicator_hasDivider = 3;
    public static final int BGAIndicator_indicator_textColor = 4;
    public static final int BGAIndicator_indicator_textSizeNormal = 5;
    public static final int BGAIndicator_indicator_textSizeSelected = 6;
    public static final int BGAIndicator_indicator_triangleColor = 7;
    public static final int BGAIndicator_indicator_triangleHeight = 8;
    public static final int BGAIndicator_indicator_triangleHorizontalMargin = 9;
  }
}
