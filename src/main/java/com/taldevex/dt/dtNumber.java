package com.taldevex.dt;

import java.math.BigDecimal;

/**
 * dtNumber is an exact numeric value, as the engine hands out the values of
 * generated keys.
 */
public class dtNumber
{
  public dtNumber(BigDecimal value)
  {
    m_value = value;
  }

  /**
   * Gets the value.
   */
  public BigDecimal getBigDecimal()
  {
    return m_value;
  }

  /**
   * Gets the value as text, without an exponent.
   */
  public String toString()
  {
    // toPlainString avoids exponents: 1E+3 prints as 1000.
    return m_value.toPlainString();
  }

  private BigDecimal m_value;
}
