package DataPack;

import java.util.Arrays;

/**
 * The command and event pack: int, double and string data, and nested packs. Each part is empty,
 * never null, in a new pack.
 */
public class DataPack_2 {
	private int[] intData = new int[0];
	private double[] doubleData = new double[0];
	private String[] stringData = new String[0];
	private DataPack_2[] dataPack = new DataPack_2[0];

	public DataPack_2() {
	}

	/**
	 * A copy whose arrays, nested packs included, are its own.
	 */
	public DataPack_2(DataPack_2 other) {
		// Arrays are cloned so element changes in this copy never reach the original. Strings are
		// shared, which is harmless since they cannot change.
		intData = other.intData.clone();
		doubleData = other.doubleData.clone();
		stringData = other.stringData.clone();
		dataPack = new DataPack_2[other.dataPack.length];
		for (int i = 0; i < dataPack.length; i++) {
			// Each nested pack is copied the same way, so the copy goes as deep as the nesting.
			dataPack[i] = new DataPack_2(other.dataPack[i]);
		}
	}

	public int[] getIntData() {
		return intData;
	}

	public void setIntData(int[] intData) {
		// Stored as given, not copied: later changes to the caller's array show in the pack.
		this.intData = intData;
	}

	public double[] getDoubleData() {
		return doubleData;
	}

	public void setDoubleData(double[] doubleData) {
		this.doubleData = doubleData;
	}

	public String[] getStringData() {
		return stringData;
	}

	public void setStringData(String[] stringData) {
		this.stringData = stringData;
	}

	public DataPack_2[] getDataPack() {
		return dataPack;
	}

	public void setDataPack(DataPack_2[] dataPack) {
		this.dataPack = dataPack;
	}

	public String toString() {
		return "DataPack_2{int=" + Arrays.toString(intData) + " double=" + Arrays.toString(doubleData)
				+ " string=" + Arrays.toString(stringData) + " pack=" + Arrays.toString(dataPack) + "}";
	}
}
