/*
 * Holds one decoded reading in public fields written by outside code, reports it through FHRInfo
 * and gives a debug string of its main fields.
 */
package com.daltalix.data;

public class SpFhrData implements FHRInfo {
	public int fhr = 0;
	public byte toco = 0;
	public byte fm = 0;
	public byte afm = 0;
	public byte afmFlag = 0;
	public byte hardVersionCode = 0;
	public byte devicePower = 0;
	public byte volumeControl = 0;
	public byte haveToco = 0;
	public byte tocoToZeroSuccess = 0;
	public byte wakeUpSuccess = 0;
	public byte volume = 0;

	// Frame bytes 3..7 as _100SPDevice.parseResult reads them: 3 unsigned, 4 signed, and the bit
	// fields of bytes 5, 6 and 7.
	public int byte3Value = 0;
	public byte byte4Value = 0;
	public byte byte5Bit7 = 0;
	public byte byte5Bit6 = 0;
	public byte byte5LowBits = 0;
	public byte byte6LowBits = 0;
	public byte byte6HighBits = 0;
	public byte byte7Bit7 = 0;
	public byte byte7Bit6 = 0;
	public byte byte7Bit5 = 0;
	public byte byte7Bit4 = 0;
	public byte byte7LowBits = 0;

	public SpFhrData() {
	}

	@Override
	public int getFhr() {
		return fhr;
	}

	@Override
	public int getToco() {
		// toco is a signed byte, so stored values above 127 come back negative, for example 0xC8
		// as -56.
		return toco;
	}

	@Override
	public int getDevicePower() {
		// Treats 7 as full scale: a level of 5 gives (int)(5 / 7 * 100) = (int)71.43 = 71, and 7
		// gives 100.
		return (int) (devicePower * 1f / 7f * 100f);
	}

	@Override
	public int getRealDevicePower() {
		return devicePower;
	}

	@Override
	public String toString() {
		// Labels fhr as fhr1 and leaves out the fields from byte3Value to byte7LowBits.
		return "FhrData{" + "fhr1=" + fhr + ", toco=" + toco + ", fm=" + fm
				+ ", afm=" + afm + ", afmFlag=" + afmFlag
				+ ", hardVersionCode=" + hardVersionCode + ", devicePower="
				+ devicePower + ", isHaveVolumeControl=" + volumeControl
				+ ", isHaveToco=" + haveToco + ", isTocoToZeroSuccess="
				+ tocoToZeroSuccess + ", isWakeUpSuccess=" + wakeUpSuccess
				+ ", Volume=" + volume + '}';
	}

	@Override
	public boolean isTocoResetSuccess() {
		// True only when tocoToZeroSuccess is exactly 1; 0 or any other value gives false.
		return tocoToZeroSuccess==1;
	}

}
