package com.pelrolio.agentry.core;

//@formatter:off
/**
 * The types of operations that a filter might apply.
 */
public enum FilterOperatorType {
  /**
   * Show only those items whose field value is less than a specified index of the field's
   * corresponding 'In' menu.
   */
  FilterOperatorLessThan(false),
  /**
   * Show only those items whose field value is less than or equal to a specified index of the
   * field's corresponding 'In' menu.
   */
  FilterOperatorLessThanOrEqual(false),
  /**
   * Show only those items whose field value is equal to a specified index of the field's
   * corresponding 'In' menu.
   */
  FilterOperatorEquals(false),
  /**
   * Show only those items whose field value is not equal to a specified index of the field's
   * corresponding 'In' menu.
   */
  FilterOperatorNotEquals(false),
  /**
   * Show only those items whose field value is greater than or equal to a specified index of the
   * field's corresponding 'In' menu.
   */
  FilterOperatorGreaterThanOrEqual(false),
  /**
   * Show only those items whose field value is greater than a specified index of the field's
   * corresponding 'In' menu.
   */
  FilterOperatorGreaterThan(false),
  /**
   * Show only those items whose field value is between two specified indexes of the field's
   * corresponding 'In' menu.
   */
  FilterOperatorBetween(true),
  /**
   * Show only those items whose field value is not between two specified indexes of the field's
   * corresponding 'In' menu.
   */
  FilterOperatorNotBetween(true),
  /**
   * Indicates an invalid filter operator type.
   */
  FilterOperatorInvalid(false);
  //@formatter:on

  private FilterOperatorType(boolean acceptsTwoOperands) {
    // Only FilterOperatorBetween and FilterOperatorNotBetween pass true. Those are the operators
    // for which FilterParameters' second index applies.
    _acceptsTwoOperands = acceptsTwoOperands;
  }

  /**
   * Indicates if the query functionality allows more than one operand when entering query
   * parameters
   * 
   * @return Indication if the query functionality allows more than one operand when entering query
   *         parameters.
   */
  public boolean getAcceptsTwoOperands() {
    // For example, FilterOperatorBetween returns true and FilterOperatorEquals returns false.
    return _acceptsTwoOperands;
  }

  /**
   * Not declared final, but assigned only in the constructor.
   */
  private boolean _acceptsTwoOperands;
}
