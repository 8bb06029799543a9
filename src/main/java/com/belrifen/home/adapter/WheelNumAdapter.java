/*
 * Supplies a wheel picker with the numbers minValue through maxValue as strings left-padded with
 * zeros to number digits. For min 0, max 59 and number 2 there are 60 items and index 5 gives
 * "05".
 */
package com.belrifen.home.adapter;

import com.bigkoo.pickerview.adapter.WheelAdapter;

public class WheelNumAdapter implements WheelAdapter {
	
	private int maxValue;
	private int minValue;
	private int number;

	public WheelNumAdapter(int minValue,int maxValue,int number) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.number = number;
	}

	@Override
	public Object getItem(int index) {

		if (index >= 0 && index < getItemsCount()) {

			StringBuilder value = new StringBuilder((minValue + index)+"");

			if(value.length()<number){
				// pad with leading zeros up to the requested width
				int padding = number - value.length();
				for(int i=0;i<padding;i++){
					value.insert(0,"0");
				}
			}
			return value.toString();
		}
		// An out-of-range index returns the Integer 0 rather than a String.
		return 0;
	}

	@Override
	public int getItemsCount() {
		return maxValue-minValue+1;
	}

	@Override
	public int indexOf(Object o) {
		// Parses the shown text back to an index, so "05" with minValue 0 gives 5.
		return Integer.parseInt((String)o)-minValue;
	}

}
