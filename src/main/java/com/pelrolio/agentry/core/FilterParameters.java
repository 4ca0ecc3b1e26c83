package com.pelrolio.agentry.core;

/**
 * This class represents the parameters that are used when filtering data in a list field.
 */
public class FilterParameters {
  private static final String TAG = "";
  private static final boolean LOG = false;

  /**
   * Construct a new filter parameters object with the specified values.
   *
   * @param filterIndex The field that the filter applies to as an index into the list field's menu.
   * @param operatorType The type of filter operator to use when filtering.
   * @param value1Index The value to compare the selected field against, as an index into the menu
   *        for the selected field.
   * @param value2Index Indicates the second value to compare the selected field against, as an
   *        index into the menu for the selected field (for operators that accept two values).
   */
  public FilterParameters(
      int filterIndex,
      FilterOperatorType operatorType,
      int value1Index,
      int value2Index) {
    // Stored without validation. Indexes are not checked against menu bounds, and operatorType may
    // be null.
    _filterIndex = filterIndex;
    _operatorType = operatorType;
    _value1Index = value1Index;
    // value2Index is kept even for single-operand operators. Check getAcceptsTwoOperands before
    // relying on it.
    _value2Index = value2Index;
  }

  public int getFilterIndex() {
    return _filterIndex;
  }

  public FilterOperatorType getOperatorType() {
    return _operatorType;
  }

  public int getValue1Index() {
    return _value1Index;
  }

  public int getValue2Index() {
    return _value2Index;
  }

  /**
   * There are no setters, so the values cannot change after construction.
   */
  private int _filterIndex;
  private FilterOperatorType _operatorType;
  private int _value1Index;
  private int _value2Index;
}
