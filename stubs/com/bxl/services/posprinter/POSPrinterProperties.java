/*
 * Stand-in for the com.bxl SDK's POSPrinterProperties: the POSPrinter properties this project reads
 * and writes, each kept as it was last set (the printer models set the receipt width, claim and the
 * reader thread set the state ones).
 */
package com.bxl.services.posprinter;

public class POSPrinterProperties {
	private boolean asyncMode;
	private int capCharacterSet;
	private boolean capCompareFirmwareVersion;
	private boolean capConcurrentJrnRec;
	private boolean capConcurrentJrnSlp;
	private boolean capConcurrentPageMode;
	private boolean capConcurrentRecSlp;
	private boolean capCoverSensor;
	private boolean capJrn2Color;
	private boolean capJrnBold;
	private int capJrnCartridgeSensor;
	private int capJrnColor;
	private boolean capJrnDhigh;
	private boolean capJrnDwide;
	private boolean capJrnDwideDhigh;
	private boolean capJrnEmptySensor;
	private boolean capJrnItalic;
	private boolean capJrnNearEndSensor;
	private boolean capJrnPresent;
	private boolean capJrnUnderline;
	private boolean capMapCharacterSet;
	private int capPowerReporting;
	private boolean capRec2Color;
	private boolean capRecBarCode;
	private boolean capRecBitmap;
	private boolean capRecBold;
	private int capRecCartridgeSensor;
	private int capRecColor;
	private boolean capRecDhigh;
	private boolean capRecDwide;
	private boolean capRecDwideDhigh;
	private boolean capRecEmptySensor;
	private boolean capRecItalic;
	private boolean capRecLeft90;
	private int capRecMarkFeed;
	private boolean capRecNearEndSensor;
	private boolean capRecPageMode;
	private boolean capRecPapercut;
	private boolean capRecPresent;
	private boolean capRecRight90;
	private boolean capRecRotate180;
	private int capRecRuledLine;
	private boolean capRecStamp;
	private boolean capRecUnderline;
	private boolean capSlp2Color;
	private boolean capSlpBarCode;
	private boolean capSlpBitmap;
	private boolean capSlpBold;
	private boolean capSlpBothSidesPrint;
	private int capSlpCartridgeSensor;
	private int capSlpColor;
	private boolean capSlpDhigh;
	private boolean capSlpDwide;
	private boolean capSlpDwideDhigh;
	private boolean capSlpEmptySensor;
	private boolean capSlpFullslip;
	private boolean capSlpItalic;
	private boolean capSlpLeft90;
	private boolean capSlpNearEndSensor;
	private boolean capSlpPageMode;
	private boolean capSlpPresent;
	private boolean capSlpRight90;
	private boolean capSlpRotate180;
	private int capSlpRuledLine;
	private boolean capSlpUnderline;
	private boolean capStatisticsReporting;
	private boolean capTransaction;
	private boolean capUpdateFirmware;
	private boolean capUpdateStatistics;
	private int cartridgeNotify;
	private int characterSet;
	private String characterSetList;
	private String checkHealthText;
	private boolean claimed;
	private boolean coverOpen;
	private int errorLevel;
	private int errorStation;
	private String errorString;
	private boolean flagWhenIdle;
	private String fontTypefaceList;
	private int jrnCartridgeState;
	private int jrnCurrentCartridge;
	private boolean jrnEmpty;
	private boolean jrnLetterQuality;
	private int jrnLineChars;
	private String jrnLineCharsList;
	private int jrnLineHeight;
	private int jrnLineSpacing;
	private int jrnLineWidth;
	private boolean jrnNearEnd;
	private boolean mapCharacterSet;
	private int mapMode;
	private int optReorderForFarsi;
	private int outputID;
	private String pageModeArea;
	private int pageModeDescriptor;
	private int pageModeHorizontalPosition;
	private String pageModePrintArea;
	private int pageModePrintDirection;
	private int pageModeStation;
	private int pageModeVerticalPosition;
	private int powerNotify;
	private int powerState;
	private String recBarCodeRotationList;
	private String recBitmapRotationList;
	private int recCartridgeState;
	private int recCurrentCartridge;
	private boolean recEmpty;
	private boolean recLetterQuality;
	private int recLineChars;
	private String recLineCharsList;
	private int recLineHeight;
	private int recLineSpacing;
	private int recLineWidth;
	private int recLinesToPaperCut;
	private boolean recNearEnd;
	private int recSidewaysMaxChars;
	private int recSidewaysMaxLines;
	private int rotateSpecial;
	private String slpBarCodeRotationList;
	private String slpBitmapRotationList;
	private int slpCartridgeState;
	private int slpCurrentCartridge;
	private boolean slpEmpty;
	private boolean slpLetterQuality;
	private int slpLineChars;
	private String slpLineCharsList;
	private int slpLineHeight;
	private int slpLineSpacing;
	private int slpLineWidth;
	private int slpLinesNearEndToEnd;
	private int slpMaxLines;
	private boolean slpNearEnd;
	private int slpPrintSide;
	private int slpSidewaysMaxChars;
	private int slpSidewaysMaxLines;

	public boolean isAsyncMode() {
		return asyncMode;
	}

	public void setAsyncMode(boolean asyncMode) {
		this.asyncMode = asyncMode;
	}

	public int getCapCharacterSet() {
		return capCharacterSet;
	}

	public boolean isCapCompareFirmwareVersion() {
		return capCompareFirmwareVersion;
	}

	public boolean isCapConcurrentJrnRec() {
		return capConcurrentJrnRec;
	}

	public boolean isCapConcurrentJrnSlp() {
		return capConcurrentJrnSlp;
	}

	public boolean isCapConcurrentPageMode() {
		return capConcurrentPageMode;
	}

	public boolean isCapConcurrentRecSlp() {
		return capConcurrentRecSlp;
	}

	public boolean isCapCoverSensor() {
		return capCoverSensor;
	}

	public boolean isCapJrn2Color() {
		return capJrn2Color;
	}

	public boolean isCapJrnBold() {
		return capJrnBold;
	}

	public int getCapJrnCartridgeSensor() {
		return capJrnCartridgeSensor;
	}

	public int getCapJrnColor() {
		return capJrnColor;
	}

	public boolean isCapJrnDhigh() {
		return capJrnDhigh;
	}

	public boolean isCapJrnDwide() {
		return capJrnDwide;
	}

	public boolean isCapJrnDwideDhigh() {
		return capJrnDwideDhigh;
	}

	public boolean isCapJrnEmptySensor() {
		return capJrnEmptySensor;
	}

	public boolean isCapJrnItalic() {
		return capJrnItalic;
	}

	public boolean isCapJrnNearEndSensor() {
		return capJrnNearEndSensor;
	}

	public boolean isCapJrnPresent() {
		return capJrnPresent;
	}

	public boolean isCapJrnUnderline() {
		return capJrnUnderline;
	}

	public boolean isCapMapCharacterSet() {
		return capMapCharacterSet;
	}

	public int getCapPowerReporting() {
		return capPowerReporting;
	}

	public boolean isCapRec2Color() {
		return capRec2Color;
	}

	public boolean isCapRecBarCode() {
		return capRecBarCode;
	}

	public boolean isCapRecBitmap() {
		return capRecBitmap;
	}

	public boolean isCapRecBold() {
		return capRecBold;
	}

	public int getCapRecCartridgeSensor() {
		return capRecCartridgeSensor;
	}

	public int getCapRecColor() {
		return capRecColor;
	}

	public boolean isCapRecDhigh() {
		return capRecDhigh;
	}

	public boolean isCapRecDwide() {
		return capRecDwide;
	}

	public boolean isCapRecDwideDhigh() {
		return capRecDwideDhigh;
	}

	public boolean isCapRecEmptySensor() {
		return capRecEmptySensor;
	}

	public boolean isCapRecItalic() {
		return capRecItalic;
	}

	public boolean isCapRecLeft90() {
		return capRecLeft90;
	}

	public int getCapRecMarkFeed() {
		return capRecMarkFeed;
	}

	public boolean isCapRecNearEndSensor() {
		return capRecNearEndSensor;
	}

	public boolean isCapRecPageMode() {
		return capRecPageMode;
	}

	public boolean isCapRecPapercut() {
		return capRecPapercut;
	}

	public boolean isCapRecPresent() {
		return capRecPresent;
	}

	public boolean isCapRecRight90() {
		return capRecRight90;
	}

	public boolean isCapRecRotate180() {
		return capRecRotate180;
	}

	public int getCapRecRuledLine() {
		return capRecRuledLine;
	}

	public boolean isCapRecStamp() {
		return capRecStamp;
	}

	public boolean isCapRecUnderline() {
		return capRecUnderline;
	}

	public boolean isCapSlp2Color() {
		return capSlp2Color;
	}

	public boolean isCapSlpBarCode() {
		return capSlpBarCode;
	}

	public boolean isCapSlpBitmap() {
		return capSlpBitmap;
	}

	public boolean isCapSlpBold() {
		return capSlpBold;
	}

	public boolean isCapSlpBothSidesPrint() {
		return capSlpBothSidesPrint;
	}

	public int getCapSlpCartridgeSensor() {
		return capSlpCartridgeSensor;
	}

	public int getCapSlpColor() {
		return capSlpColor;
	}

	public boolean isCapSlpDhigh() {
		return capSlpDhigh;
	}

	public boolean isCapSlpDwide() {
		return capSlpDwide;
	}

	public boolean isCapSlpDwideDhigh() {
		return capSlpDwideDhigh;
	}

	public boolean isCapSlpEmptySensor() {
		return capSlpEmptySensor;
	}

	public boolean isCapSlpFullslip() {
		return capSlpFullslip;
	}

	public boolean isCapSlpItalic() {
		return capSlpItalic;
	}

	public boolean isCapSlpLeft90() {
		return capSlpLeft90;
	}

	public boolean isCapSlpNearEndSensor() {
		return capSlpNearEndSensor;
	}

	public boolean isCapSlpPageMode() {
		return capSlpPageMode;
	}

	public boolean isCapSlpPresent() {
		return capSlpPresent;
	}

	public boolean isCapSlpRight90() {
		return capSlpRight90;
	}

	public boolean isCapSlpRotate180() {
		return capSlpRotate180;
	}

	public int getCapSlpRuledLine() {
		return capSlpRuledLine;
	}

	public boolean isCapSlpUnderline() {
		return capSlpUnderline;
	}

	public boolean isCapStatisticsReporting() {
		return capStatisticsReporting;
	}

	public boolean isCapTransaction() {
		return capTransaction;
	}

	public boolean isCapUpdateFirmware() {
		return capUpdateFirmware;
	}

	public boolean isCapUpdateStatistics() {
		return capUpdateStatistics;
	}

	public int getCartridgeNotify() {
		return cartridgeNotify;
	}

	public int getCharacterSet() {
		return characterSet;
	}

	public void setCharacterSet(int characterSet) {
		this.characterSet = characterSet;
	}

	public String getCharacterSetList() {
		return characterSetList;
	}

	public String getCheckHealthText() {
		return checkHealthText;
	}

	public void setCheckHealthText(String checkHealthText) {
		this.checkHealthText = checkHealthText;
	}

	public boolean isClaimed() {
		return claimed;
	}

	public void setClaimed(boolean claimed) {
		this.claimed = claimed;
	}

	public boolean isCoverOpen() {
		return coverOpen;
	}

	public void setCoverOpen(boolean coverOpen) {
		this.coverOpen = coverOpen;
	}

	public int getErrorLevel() {
		return errorLevel;
	}

	public int getErrorStation() {
		return errorStation;
	}

	public String getErrorString() {
		return errorString;
	}

	public boolean isFlagWhenIdle() {
		return flagWhenIdle;
	}

	public String getFontTypefaceList() {
		return fontTypefaceList;
	}

	public int getJrnCartridgeState() {
		return jrnCartridgeState;
	}

	public int getJrnCurrentCartridge() {
		return jrnCurrentCartridge;
	}

	public boolean isJrnEmpty() {
		return jrnEmpty;
	}

	public boolean isJrnLetterQuality() {
		return jrnLetterQuality;
	}

	public int getJrnLineChars() {
		return jrnLineChars;
	}

	public String getJrnLineCharsList() {
		return jrnLineCharsList;
	}

	public int getJrnLineHeight() {
		return jrnLineHeight;
	}

	public int getJrnLineSpacing() {
		return jrnLineSpacing;
	}

	public int getJrnLineWidth() {
		return jrnLineWidth;
	}

	public boolean isJrnNearEnd() {
		return jrnNearEnd;
	}

	public boolean isMapCharacterSet() {
		return mapCharacterSet;
	}

	public int getMapMode() {
		return mapMode;
	}

	public int getOptReorderForFarsi() {
		return optReorderForFarsi;
	}

	public void setOptReorderForFarsi(int optReorderForFarsi) {
		this.optReorderForFarsi = optReorderForFarsi;
	}

	public int getOutputID() {
		return outputID;
	}

	public void setOutputID(int outputID) {
		this.outputID = outputID;
	}

	public String getPageModeArea() {
		return pageModeArea;
	}

	public void setPageModeArea(String pageModeArea) {
		this.pageModeArea = pageModeArea;
	}

	public int getPageModeDescriptor() {
		return pageModeDescriptor;
	}

	public int getPageModeHorizontalPosition() {
		return pageModeHorizontalPosition;
	}

	public void setPageModeHorizontalPosition(int pageModeHorizontalPosition) {
		this.pageModeHorizontalPosition = pageModeHorizontalPosition;
	}

	public String getPageModePrintArea() {
		return pageModePrintArea;
	}

	public void setPageModePrintArea(String pageModePrintArea) {
		this.pageModePrintArea = pageModePrintArea;
	}

	public int getPageModePrintDirection() {
		return pageModePrintDirection;
	}

	public void setPageModePrintDirection(int pageModePrintDirection) {
		this.pageModePrintDirection = pageModePrintDirection;
	}

	public int getPageModeStation() {
		return pageModeStation;
	}

	public int getPageModeVerticalPosition() {
		return pageModeVerticalPosition;
	}

	public void setPageModeVerticalPosition(int pageModeVerticalPosition) {
		this.pageModeVerticalPosition = pageModeVerticalPosition;
	}

	public int getPowerNotify() {
		return powerNotify;
	}

	public int getPowerState() {
		return powerState;
	}

	public void setPowerState(int powerState) {
		this.powerState = powerState;
	}

	public String getRecBarCodeRotationList() {
		return recBarCodeRotationList;
	}

	public String getRecBitmapRotationList() {
		return recBitmapRotationList;
	}

	public int getRecCartridgeState() {
		return recCartridgeState;
	}

	public int getRecCurrentCartridge() {
		return recCurrentCartridge;
	}

	public boolean isRecEmpty() {
		return recEmpty;
	}

	public void setRecEmpty(boolean recEmpty) {
		this.recEmpty = recEmpty;
	}

	public boolean isRecLetterQuality() {
		return recLetterQuality;
	}

	public int getRecLineChars() {
		return recLineChars;
	}

	public void setRecLineChars(int recLineChars) {
		this.recLineChars = recLineChars;
	}

	public String getRecLineCharsList() {
		return recLineCharsList;
	}

	public void setRecLineCharsList(String recLineCharsList) {
		this.recLineCharsList = recLineCharsList;
	}

	public int getRecLineHeight() {
		return recLineHeight;
	}

	public void setRecLineHeight(int recLineHeight) {
		this.recLineHeight = recLineHeight;
	}

	public int getRecLineSpacing() {
		return recLineSpacing;
	}

	public int getRecLineWidth() {
		return recLineWidth;
	}

	public void setRecLineWidth(int recLineWidth) {
		this.recLineWidth = recLineWidth;
	}

	public int getRecLinesToPaperCut() {
		return recLinesToPaperCut;
	}

	public boolean isRecNearEnd() {
		return recNearEnd;
	}

	public void setRecNearEnd(boolean recNearEnd) {
		this.recNearEnd = recNearEnd;
	}

	public int getRecSidewaysMaxChars() {
		return recSidewaysMaxChars;
	}

	public int getRecSidewaysMaxLines() {
		return recSidewaysMaxLines;
	}

	public int getRotateSpecial() {
		return rotateSpecial;
	}

	public String getSlpBarCodeRotationList() {
		return slpBarCodeRotationList;
	}

	public String getSlpBitmapRotationList() {
		return slpBitmapRotationList;
	}

	public int getSlpCartridgeState() {
		return slpCartridgeState;
	}

	public int getSlpCurrentCartridge() {
		return slpCurrentCartridge;
	}

	public boolean isSlpEmpty() {
		return slpEmpty;
	}

	public boolean isSlpLetterQuality() {
		return slpLetterQuality;
	}

	public int getSlpLineChars() {
		return slpLineChars;
	}

	public String getSlpLineCharsList() {
		return slpLineCharsList;
	}

	public int getSlpLineHeight() {
		return slpLineHeight;
	}

	public int getSlpLineSpacing() {
		return slpLineSpacing;
	}

	public int getSlpLineWidth() {
		return slpLineWidth;
	}

	public int getSlpLinesNearEndToEnd() {
		return slpLinesNearEndToEnd;
	}

	public int getSlpMaxLines() {
		return slpMaxLines;
	}

	public boolean isSlpNearEnd() {
		return slpNearEnd;
	}

	public int getSlpPrintSide() {
		return slpPrintSide;
	}

	public int getSlpSidewaysMaxChars() {
		return slpSidewaysMaxChars;
	}

	public int getSlpSidewaysMaxLines() {
		return slpSidewaysMaxLines;
	}
}
