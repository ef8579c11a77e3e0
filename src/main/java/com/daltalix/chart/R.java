package com.daltalix.chart;

public final class R {
	public static final class layout {
		public static final int layout_ad_fetal_heart_paly = 0x7f040157;

		public static final int layout_ad_fetal_heat = 0x7f040158;

	}

	public static final class id {
		public static final int angelDoctor_chartView = 0x7f0f0555;

		public static final int angelDoctor_hsv = 0x7f0f0552;

		public static final int angelDoctor_playChartView = 0x7f0f0553;

		public static final int angelDoctor_rulerView = 0x7f0f0554;

	}

	public static final class styleable {

		public static final int[] FHRAndTocoBaseChartView = new int[]{0x7f010140, 0x7f010141};

		public static final int[] FHRAndTocoChartLineView = new int[]{0x7f010142, 0x7f010143, 0x7f010144, 0x7f010145, 0x7f010146};

		public static final int[] FHRAndTocoChartView = new int[]{0x7f010147, 0x7f010148};

		public static final int[] FHRAndTocoPlayChartView = new int[]{0x7f010149, 0x7f01014a, 0x7f01014b};

		public static final int[] FHRAndTocoRulerChartView = new int[]{0x7f01014c, 0x7f01014d, 0x7f01014e};

		public static final int FHRAndTocoBaseChartView_adOneScreenMinute = 1;

		public static final int FHRAndTocoBaseChartView_adTocoRate = 0;

		public static final int FHRAndTocoChartLineView_adDataLineColor = 1;

		public static final int FHRAndTocoChartLineView_adDataLineWidth = 2;

		public static final int FHRAndTocoChartLineView_adIntervalTime = 4;

		public static final int FHRAndTocoChartLineView_adMinuteTextColor = 0;

		public static final int FHRAndTocoChartLineView_adStartScrollTime = 3;

		public static final int FHRAndTocoChartView_adNormalAreaColor = 1;

		public static final int FHRAndTocoChartView_adThinLineColor = 0;

		public static final int FHRAndTocoPlayChartView_adPlayBaseLineColor = 2;

		public static final int FHRAndTocoPlayChartView_adPlayDataLineColor = 0;

		public static final int FHRAndTocoPlayChartView_adPlayDataLineWidth = 1;

		public static final int FHRAndTocoRulerChartView_adCrudeLineColor = 1;

		public static final int FHRAndTocoRulerChartView_adTextPaintColor = 0;

		public static final int FHRAndTocoRulerChartView_adTextSize = 2;

	}

	public static final class attr {
		public static final int adChartViewStyle = 0x7f010000;
        public static final int adTocoRate = 0x7f010140;
        public static final int adOneScreenMinute = 0x7f010141;
        public static final int adMinuteTextColor = 0x7f010142;
        public static final int adDataLineColor = 0x7f010143;
        public static final int adDataLineWidth = 0x7f010144;
        public static final int adStartScrollTime = 0x7f010145;
        public static final int adIntervalTime = 0x7f010146;
        public static final int adThinLineColor = 0x7f010147;
        public static final int adNormalAreaColor = 0x7f010148;
        public static final int adPlayDataLineColor = 0x7f010149;
        public static final int adPlayDataLineWidth = 0x7f01014a;
        public static final int adPlayBaseLineColor = 0x7f01014b;
        public static final int adTextPaintColor = 0x7f01014c;
        public static final int adCrudeLineColor = 0x7f01014d;
        public static final int adTextSize = 0x7f01014e;
	}
}
