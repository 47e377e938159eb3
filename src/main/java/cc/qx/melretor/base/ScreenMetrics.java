/*
 * Derives a fixed set of pixel sizes from one length, which BaseActivity passes as the shorter
 * screen side. The constructor takes a base unit of one ninetieth of that length. It computes each
 * other field as a multiple of the unit or a sum with its quarter or half, then gives role names
 * such as rowHeight or tabHeight to some of those values. All arithmetic is integer, so fractions
 * are cut off at each step and sizes grow in whole steps; the getters and small methods at the end
 * only return stored values.
 */
package cc.qx.melretor.base;

public final class ScreenMetrics {
	/**
	 * Several assignments read fields computed above them, such as twelveUnitsPlusHalf feeding
	 * seventeenUnitsHalf. Field initializers run before this body, so moving such a line above its
	 * source would silently use the initial value (50 for twelveUnitsPlusHalf) instead of a scaled
	 * one.
	 */
	public ScreenMetrics(int screenWidth) {
		  this.screenWidth = screenWidth;
          // 以屏幕宽度的1/90为基本单位
		  this.unit =  this.screenWidth / 90;
		  // Quarter and half come from the already truncated unit, so unit 11 gives 2 and 5 and
		  // unit 12 gives 3 and 6.
		  this.quarterUnit =  this.unit / 4;
		  this.halfUnit =  this.unit / 2;
		  // Taken as unit minus quarter rather than three quarters, so unit 11 gives 9, not 6.
		  this.threeQuarterUnit =  this.unit -  this.quarterUnit;
		  this.unitPlusQuarter =  this.unit +  this.quarterUnit;
		  this.threeHalfUnit =  this.halfUnit +  this.unit;
		  this.doubleUnit =  this.unit * 2;
		  // Two and a half units as three units minus a half: unit 12 gives 36 - 6 = 30.
		  this.fiveHalfUnit =  this.unit * 3 -  this.halfUnit;
		  this.elevenQuarterUnit =  this.unit * 3 -  this.quarterUnit;
		  this.tripleUnit =  this.unit * 3;
		  this.sevenHalfUnit =  this.unit * 3 +  this.halfUnit;
		  this.quadrupleUnit =  this.unit * 4;
		  this.quintupleUnit =  this.unit * 5;
		  this.quintupleUnitPlusQuarter =  this.unit * 5 +  this.quarterUnit;
		  this.quintupleUnitPlusHalf =  this.unit * 5 +  this.halfUnit;
		  this.sextupleUnit =  this.unit * 6;
		  this.septupleUnit =  this.unit * 7;
		  this.septupleUnitMinusQuarter =  this.unit * 7 -  this.quarterUnit;
		  this.septupleUnitPlusHalf =  this.unit * 7 +  this.halfUnit;
		  this.octupleUnit =  this.unit * 8;
		  this.nonupleUnitMinusHalf =  this.unit * 9 -  this.halfUnit;
		  this.nonupleUnitMinusQuarter =  this.unit * 9 -  this.quarterUnit; 
		  this.nonupleUnit =  this.unit * 9;
		  // Same expression as nonupleUnitMinusQuarter, so both hold the same value.
		  this.nonupleUnitMinusQuarterAlt =  this.unit * 9 -  this.quarterUnit;
		  this.nonupleUnitPlusHalf =  this.unit * 9 +  this.halfUnit;
		  this.nonupleUnitPlusThreeQuarter =  this.unit * 9 +  this.threeQuarterUnit;
		  this.tenUnits =  this.unit * 10;
		  this.tenUnitsPlusHalf =  this.unit * 10 +  this.halfUnit;
		  this.elevenUnitsMinusQuarter =  this.unit * 11 -  this.quarterUnit;
		  this.elevenUnits =  this.unit * 11;
		  this.twelveUnits =  this.unit * 12;
		  this.twelveUnitsPlusQuarter =  this.unit * 12 +  this.quarterUnit;
		  this.thirteenUnits =  this.unit * 13;
		  this.thirteenUnitsPlusHalf =  this.unit * 13 +  this.halfUnit;
		  this.fourteenUnitsMinusQuarter =  this.unit * 14 -  this.quarterUnit; 
		  this.fourteenUnits =  this.unit * 14;
		  this.fifteenUnitsMinusHalf =  this.unit * 15 -  this.halfUnit;
		  this.fifteenUnitsMinusQuarter =  this.unit * 15 -  this.quarterUnit; 
		  this.eighteenUnits =  this.unit * 18;
		  this.twentyUnits =  this.unit * 20;
		  this.twentyTwoUnits =  this.unit * 22;
		  this.twentySixUnits =  this.unit * 26;
		  this.thirtyTwoUnitsPlusHalf =  this.unit * 32 +  this.halfUnit;
		  this.nineteenUnitsPlusHalf =  this.unit * 19 +  this.halfUnit;
		  this.twentyUnitsPlusHalf =  this.unit * 20 +  this.halfUnit;
		  this.tripleUnitPlusThreeQuarter =  this.unit * 3 +  this.threeQuarterUnit;
		  this.quadrupleUnitPlusHalf =  this.unit * 4 +  this.halfUnit;
		  this.eightUnitsPlusQuarter =  this.unit * 8 +  this.quarterUnit; 
		  this.tenUnitsPlusQuarter =  this.unit * 10 +  this.quarterUnit;
		  this.eightyFiveUnits =  this.unit * 85;
		  this.eightyFiveUnitsPlusHalf =  this.unit * 85 +  this.halfUnit;
		  // From here the totals are chained from earlier results instead of multiplying the unit.
		  // With unit 12: 144 + 6 = 150, then 210 and 270, and twentyFiveUnits = 270 + 30 = 300,
		  // equal to 25 × 12.
		  this.twelveUnitsPlusHalf =  this.twelveUnits +  this.halfUnit;
		  this.fifteenUnits =  this.unit * 15;
		  this.sixteenUnits =  this.unit * 16;
		  this.seventeenUnitsHalf =  this.twelveUnitsPlusHalf +  this.quintupleUnit;
		  this.twentyTwoUnitsHalf =  this.seventeenUnitsHalf +  this.quintupleUnit;
		  this.twentyFiveUnits =  this.twentyTwoUnitsHalf +  this.fiveHalfUnit;
		  // Continuing with unit 12: 330, 360, then thirtyFiveUnits 420 and
		  // thirtySevenUnitsPlusHalf 450.
		  this.twentySevenUnitsPlusHalf =  this.twentyFiveUnits +  this.fiveHalfUnit;
		  this.thirtyUnits =  this.twentySevenUnitsPlusHalf +  this.fiveHalfUnit;
		  this.thirtyFiveUnits =  this.thirtyUnits +  this.quintupleUnit;
		  this.thirtySevenUnitsPlusHalf =  this.thirtyFiveUnits +  this.fiveHalfUnit;
		  // 35 + 5 × 2.5 + 0.5 = 48 units; with unit 12, 420 + 150 + 6 = 576.
		  this.fortyEightUnits =  this.thirtyFiveUnits +  this.fiveHalfUnit * 5 +  this.halfUnit;
		  // 35 + 4 × 2.5 + 1.5 + 0.25 = 46.75 units; with unit 12, 420 + 120 + 18 + 3 = 561.
		  this.fortySixUnitsPlusThreeQuarter =  this.thirtyFiveUnits +  this.fiveHalfUnit * 4 +  this.threeHalfUnit +  this.quarterUnit;
		  // Float division keeps the fraction here, unlike the unit: 1080 gives 3.0 and 1000 gives
		  // about 2.78.
		  this.screenWidthScale = screenWidth / 360F;
		  // Sizes the screens read by the role they play, from the units above.
		  this.iconSize = this.octupleUnit;
		  this.sidePadding = this.doubleUnit;
		  this.smallSpacing = this.threeQuarterUnit;
		  this.padding = this.halfUnit;
		  this.margin = this.doubleUnit;
		  this.iconBoxSize = this.septupleUnit;
		  this.labelGap = this.unit;
		  this.dividerThickness = this.quarterUnit;
		  this.smallGap = this.unit;
		  this.iconLeftMargin = this.doubleUnit;
		  this.innerPadding = this.tripleUnit;
		  this.tabHeight = this.eighteenUnits;
		  this.homeIconWidth = this.sextupleUnit;
		  this.sectionHeight = this.twentyTwoUnits;
		  // Three times twelveUnits, that is 36 units: 432 with unit 12.
		  this.routeSwitchHeight = this.twelveUnits * 3;
		  this.summaryHeight = this.twentyFiveUnits;
		  this.editPanelExtraHeight = this.twentyUnits;
		  this.normalPanelExtraHeight = this.tenUnits;
		  this.panelBottomGap = this.doubleUnit;
		  this.homeTitleWidth = this.twentyUnits;
		  this.titleButtonWidth = this.tenUnits;
		  this.rowHeight = this.fourteenUnits;
		  this.infoPanelWidth = this.thirtyFiveUnits;
		  this.infoPanelHeight = this.twentyUnits;
		  this.infoLineHeight = this.octupleUnit;
		  this.infoPanelPadding = this.doubleUnit;
		  this.infoPanelBottomMargin = this.doubleUnit;
		  this.infoPanelRightMargin = this.doubleUnit;
		  this.popupHeight = this.sixteenUnits;
		  this.searchBarHeight = this.tenUnits;
		  this.infoCardHeight = this.twentyFiveUnits;
		  this.bottomPadding = this.doubleUnit;
		  this.buttonSpacing = this.doubleUnit;
		  this.listHeaderHeight = this.tenUnits;
		  this.locateTopMargin = this.sixteenUnits;
		  this.headerHeight = this.fourteenUnits;
		  this.itemSpacing = this.unit;
		  // 25 + 1.5 units: 300 + 18 = 318 with unit 12.
		  this.noticeRoadItemHeight = this.twentyFiveUnits + this.threeHalfUnit;
		  this.bottomPanelHeight = this.twentySevenUnitsPlusHalf;
		  this.bottomInset = this.doubleUnit;
		  this.directionButtonHeight = this.twelveUnits;
		  this.directionRowHeight = this.twelveUnits;
		  this.dividerHeight = this.doubleUnit;
		  this.horizontalPadding = this.fiveHalfUnit;
		  this.nameRowHeight = this.tenUnits;
		  this.smallMargin = this.unit;
		  this.statusBarWidth = this.doubleUnit;
		  this.statusBarHeight = this.sextupleUnit;
		  this.textMargin = this.doubleUnit;
		  this.toggleSize = this.tenUnits;
		  this.bottomBarHeight = this.fourteenUnits;
		  this.iconTextSpacing = this.doubleUnit;
		  this.largeSpacing = this.tenUnits;
		  this.textTopMargin = this.doubleUnit;
		  this.modulePadding = this.doubleUnit;
		  this.sectionSpacing = this.doubleUnit;
		  this.navButtonWidth = this.twentyFiveUnits;
		  this.titleTopMargin = this.doubleUnit;
	}
	
    /**
     * The constructor assigns every field below, so these initial values show through only where a
     * constructor line reads a field before assigning it.
     */
    public int quarterUnit = 1;
    public int halfUnit = 2; 
    private int threeQuarterUnit = 3;
    public int unit = 4;
    public int unitPlusQuarter = 5;
    public int threeHalfUnit = 6;
    public int doubleUnit = 8;
    public int fiveHalfUnit = 10;
    public int elevenQuarterUnit = 11;
    public int tripleUnit = 12;
    public int sevenHalfUnit =  14;
    public int tripleUnitPlusThreeQuarter = 15;
    public int quadrupleUnit = 16;
    public int quadrupleUnitPlusHalf = 18;
    public int quintupleUnit = 20;
    private int quintupleUnitPlusQuarter = 21;
    public int quintupleUnitPlusHalf = 22;
    public int sextupleUnit = 24;
    public int septupleUnitMinusQuarter = 27; 
    public int septupleUnit = 28;
    public int septupleUnitPlusHalf = 30;
    public int octupleUnit = 32;
    private int eightUnitsPlusQuarter = 33;

    public int nonupleUnitMinusHalf = 34;
    public int nonupleUnitMinusQuarter = 35;
    private int nonupleUnit = 36;
    private int nonupleUnitMinusQuarterAlt = 37;
    public int nonupleUnitPlusHalf = 38; 
    private int nonupleUnitPlusThreeQuarter = 39;

    public int tenUnits = 40;
    
    private int tenUnitsPlusQuarter = 41;
    public int tenUnitsPlusHalf = 42;
    private int elevenUnitsMinusQuarter = 43;
    public int elevenUnits = 44;
    public int twelveUnits = 48;
    private int twelveUnitsPlusQuarter = 49;
    
    public int twelveUnitsPlusHalf = 50;
    public int thirteenUnits = 52;
    public int thirteenUnitsPlusHalf = 54;
    public int fourteenUnitsMinusQuarter = 55;
    public int fourteenUnits = 56;
    private int fifteenUnitsMinusHalf = 58;
    private int fifteenUnitsMinusQuarter = 59;
    public int fifteenUnits = 60;
    
    public int sixteenUnits = 64; 
    private int seventeenUnitsHalf = 70;
    public int eighteenUnits = 72;
    public int nineteenUnitsPlusHalf = 78;

    public int twentyUnits = 80;
    public int twentyUnitsPlusHalf = 82;

    private int twentyTwoUnits = 88;
    private int twentyTwoUnitsHalf = 90;

    private int twentySixUnits = 104;
    public int thirtyTwoUnitsPlusHalf = 130;
    public int fortySixUnitsPlusThreeQuarter = 187;
    private int fortyEightUnits = 192;

    public int twentyFiveUnits = 100;
    public int twentySevenUnitsPlusHalf = 110;
    
    public int thirtyUnits = 120;
    public int thirtyFiveUnits = 140;
    private int thirtySevenUnitsPlusHalf = 150;

    private int eightyFiveUnitsPlusHalf = 342;
    
    private int eightyFiveUnits = 340;
    
    /**
     * Holds the length passed to the constructor, which BaseActivity takes from the shorter side,
     * not necessarily the width.
     */
    public int screenWidth = 360;
    
    private float screenWidthScale = 1.0F;

    public int iconSize = 32;
    public int sidePadding = 8;
    public int smallSpacing = 3;
    public int padding = 2;
    public int margin = 8;
    public int iconBoxSize = 28;
    public int labelGap = 4;
    public int dividerThickness = 1;
    public int smallGap = 4;
    public int iconLeftMargin = 8;
    public int innerPadding = 12;
    public int tabHeight = 72;
    public int homeIconWidth = 24;
    public int sectionHeight = 88;
    public int routeSwitchHeight = 144;
    public int summaryHeight = 100;
    public int editPanelExtraHeight = 80;
    public int normalPanelExtraHeight = 40;
    public int panelBottomGap = 8;
    public int homeTitleWidth = 80;
    public int titleButtonWidth = 40;
    public int rowHeight = 56;
    public int infoPanelWidth = 140;
    public int infoPanelHeight = 80;
    public int infoLineHeight = 32;
    public int infoPanelPadding = 8;
    public int infoPanelBottomMargin = 8;
    public int infoPanelRightMargin = 8;
    public int popupHeight = 64;
    public int searchBarHeight = 40;
    public int infoCardHeight = 100;
    public int bottomPadding = 8;
    public int buttonSpacing = 8;
    public int listHeaderHeight = 40;
    public int locateTopMargin = 64;
    public int headerHeight = 56;
    public int itemSpacing = 4;
    public int noticeRoadItemHeight = 106;
    public int bottomPanelHeight = 110;
    public int bottomInset = 8;
    public int directionButtonHeight = 48;
    public int directionRowHeight = 48;
    public int dividerHeight = 8;
    public int horizontalPadding = 10;
    public int nameRowHeight = 40;
    public int smallMargin = 4;
    public int statusBarWidth = 8;
    public int statusBarHeight = 24;
    public int textMargin = 8;
    public int toggleSize = 40;
    public int bottomBarHeight = 56;
    public int iconTextSpacing = 8;
    public int largeSpacing = 40;
    public int textTopMargin = 8;
    public int modulePadding = 8;
    public int sectionSpacing = 8;
    public int navButtonWidth = 100;
    public int titleTopMargin = 8;

	public final int counterSize() {
		return octupleUnit;
	}

	public final int counterMargin() {
		return doubleUnit;
	}

	public final int toggleTopMargin() {
		return doubleUnit;
	}

	public final int closeButtonTopMargin() {
		return doubleUnit;
	}

	/**
	 * Always 0, whatever the screen size.
	 */
	public final int closeButtonLeftMargin() {
		return 0;
	}

	/**
	 * Like the public fields, these getters return values fixed at construction; nothing is
	 * recomputed if the screen changes.
	 */
	public final int getOctupleUnit() {
		return octupleUnit;
	}

	public final int getTwentyFiveUnits() {
		return twentyFiveUnits;
	}

	public final int getTripleUnitPlusThreeQuarter() {
		return tripleUnitPlusThreeQuarter;
	}

	public final int getQuadrupleUnitPlusHalf() {
		return quadrupleUnitPlusHalf;
	}

	public final int getFiveHalfUnit() {
		return fiveHalfUnit;
	}

	public final int getNonupleUnitMinusHalf() {
		return nonupleUnitMinusHalf;
	}

	public final int getSeptupleUnit() {
		return septupleUnit;
	}

	public final int getUnit() {
		return unit;
	}

	public final int getQuarterUnit() {
		return quarterUnit;
	}

	public final int getHalfUnit() {
		return halfUnit;
	}

	public final int getThreeHalfUnit() {
		return threeHalfUnit;
	}

	public final int getDoubleUnit() {
		return doubleUnit;
	}

	public final int getTripleUnit() {
		return tripleUnit;
	}

	public final int getQuadrupleUnit() {
		return quadrupleUnit;
	}

	public final int getSextupleUnit() {
		return sextupleUnit;
	}

	public final int getTenUnits() {
		return tenUnits;
	}
	
}
