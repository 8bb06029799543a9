/*
 * Feeds a picker wheel whole hours from minValue to maxValue, formatted as "HH:00", and maps such
 * a string back to its index; the defaults give ten items, 00:00 to 09:00.
 */
package com.belrifen.home.view;

import com.bigkoo.pickerview.adapter.WheelAdapter;

import java.util.Locale;
import java.util.regex.Pattern;

public class ChooseTimeWheelAdapter implements WheelAdapter {

  public static final int DEFAULT_MAX_VALUE = 9;

  private static final int DEFAULT_MIN_VALUE = 0;

  private int minValue;
  private int maxValue;

  public ChooseTimeWheelAdapter() {
    this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
  }

  public ChooseTimeWheelAdapter(int minValue, int maxValue) {
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  @Override public Object getItem(int index) {

    if (index >= 0 && index < getItemsCount()) {
      // Index 3 with minValue 0 gives "03:00".
      String displayValue = String.format(Locale.getDefault(), "%02d:00", minValue + index);
      return displayValue;
    }
    // An out-of-range index returns the Integer 0 rather than a string.
    return 0;
  }

  @Override public int getItemsCount() {
    return maxValue - minValue + 1;
  }

  @Override public int indexOf(Object o) {
    String time = (String) o;
    // Only the part before the first colon is parsed, so "07:00" gives 7 - minValue.
    String hour = time.split(Pattern.quote(":"))[0];
    return Integer.parseInt(hour) - minValue;
  }
}
