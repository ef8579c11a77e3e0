/*
 * Holds one decoded reading in public fields written by outside code and reports it through
 * FHRInfo.
 */
package com.daltalix.data;

public class LknFhrData implements FHRInfo {
	public int fhr = 0;
	public int fhr2 = 0;
	public byte toco = 0;

	public byte afm = 0;
	public byte afmFlag = 0;
	public byte hardVersionCode = 0;
	public byte fm = 0;

	public byte volumeControl = 0;
	public byte devicePower = 0;
	public byte tocoToZeroSuccess = 0;
	public byte wakeUpSuccess = 0;
	public byte volume = 0;
	public byte flag = 0;

	// Frame bytes 3..8 as LKNDevice.parseResult reads them: 3 and 4 unsigned, 5 and 6 signed, and
	// the bit fields of bytes 7 and 8.
	public int byte3Value = 0;
	public int byte4Value = 0;
	public byte byte5Value = 0;
	public byte byte6Value = 0;
	public byte byte7LowBits = 0;
	public byte byte7Flag = 0;
	public byte byte8LowBits = 0;
	public byte byte8Bit4 = 0;
	public byte byte8Bit5 = 0;
	public byte byte8Bit6 = 0;
	public byte byte8Bit7 = 0;

	public int getFhr() {
		return fhr;
	}

	// toco值
	@Override
	public int getToco() {
		// toco is a signed byte, so a stored 0xC8 comes back as -56.
		return toco;
	}

	@Override
	public int getDevicePower() {
		// Treats 4 as full scale: a level of 3 gives (int)(3 / 4 * 100) = 75.
		return (int) (devicePower * 1f / 4f * 100f);
	}

	@Override
	public int getRealDevicePower() {
		return devicePower;
	}

	@Override
	public boolean isTocoResetSuccess() {
		// Always true; tocoToZeroSuccess is not consulted.
		return true;
	}
}
