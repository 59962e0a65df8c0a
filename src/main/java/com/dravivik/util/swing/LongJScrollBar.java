/*
 * A scroll bar that keeps its value, extent, bounds, unit and block as long values and mirrors
 * them onto the inherited int model by dividing them by a factor chosen so that the range fits in
 * an int. setLongVals is the central path: it clamps, stores the long fields, picks the factor,
 * rescales the increments and pushes int values to the model. setLongValue maps only the value,
 * and the overridden setValue(int) maps int changes, such as those from the bar's own UI, back to
 * a long. When the int form does not change, an adjustment event is fired directly so listeners
 * still see long changes smaller than one int step.
 */
package com.dravivik.util.swing;

import java.awt.event.AdjustmentEvent;

import javax.swing.JScrollBar;

/**
 * Emulated scroll bar that uses {@code long} values instead
 * of {@code int}. The bar uses the factor determined from
 * the range of values to compute int values for super methods.
 * 
 */
public class LongJScrollBar extends JScrollBar {
	private static final long serialVersionUID = -89164334433858103L;
	/**
	 * The long fields hold the values; the int model holds them divided by factor.
	 */
	private long longValue;
	private long longExtent;
	private long longMinimum;
	private long longMaximum;
	private long longUnit;
	private long longBlock;
	/**
	 * Long units per int step; 1 while the range fits in an int.
	 */
	private long factor = 1;
	
	public long getLongValue() {
		return longValue;
	}
	public void setLongValue(long value) {
		if (value == longValue) {
			return;
		}
		// Clamps so that value plus extent stays within the maximum, then not below the minimum;
		// the minimum check is last, so it wins when the extent exceeds the range. Example min 0,
		// max 10, extent 20, value 5: first -10, then 0.
		if (value + longExtent > longMaximum) {
			value = longMaximum - longExtent;
		} 
		if (value < longMinimum) {
			value = longMinimum;
		}
		if (value == longValue) {
			return;
		}
		longValue = value;
		
		// Example factor 3, model minimum 0, long minimum 0, value 10: int 3.
		int intValue = castInt(model.getMinimum() + (value - longMinimum) / factor);
		if (intValue != model.getValue()) {
			super.setValue(intValue);
		} else {// work around Swing limitation
			// The default range model sends no change for an unchanged int, so the event is fired
			// directly with the same int.
			int id = AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED;
			int type = AdjustmentEvent.TRACK;
			super.fireAdjustmentValueChanged(id, type, intValue);
		}
	}
	public long getLongExtent() {
		return longExtent;
	}
	public void setLongExtent(long extent) {
		if (extent == longExtent) {
			return;
		}
		// Keeps value and bounds; setLongVals clamps the value against the new extent.
		setLongVals(longValue, extent, longMinimum, longMaximum);
	}
	public long getLongMinimum() {
		return longMinimum;
	}
	public void setLongMinimum(long minimum) {
		if (minimum == longMinimum) {
			return;
		}
		// A minimum above the maximum collapses the range to a single point at the new minimum.
		if (longMaximum < minimum) {
			setLongVals(longValue, longExtent, minimum, minimum);
		} else {
			setLongVals(longValue, longExtent, minimum, longMaximum);
		}
	}
	public long getLongMaximum() {
		return longMaximum;
	}
	public void setLongMaximum(long maximum) {
		if (maximum == longMaximum) {
			return;
		}
		// A maximum below the minimum collapses the range to a single point at the new maximum.
		if (maximum < longMinimum) {
			setLongVals(longValue, longExtent, maximum, maximum);
		} else {
			setLongVals(longValue, longExtent, longMinimum, maximum);
		}
	}
	/**
	 * Public entry that normalizes its input, raising the maximum to the minimum and a negative
	 * extent to 0, before the shared path.
	 */
	public void setLongValues(long newValue, long newExtent, long newMin, long newMax) {
		if (newMax < newMin) {
			newMax = newMin;
		}
		if (newExtent < 0) {
			newExtent = 0;
		}
		setLongVals(newValue, newExtent, newMin, newMax);
	}
	protected void setLongVals(long newValue, long newExtent, long newMin, long newMax) {
		if (newValue > newMax - newExtent) {
			newValue = newMax - newExtent;
		}
		if (newValue < newMin) {
			newValue = newMin;
		}
		if (newValue == longValue && newExtent == longExtent &&
				newMin == longMinimum && newMax == longMaximum) {
			return; // no state change
		}
		longValue = newValue;
		longExtent = newExtent;
		longMinimum = newMin;
		longMaximum = newMax;
		
		// Example range 5,000,000,000: divided by 2,147,483,647 gives 2, so the factor is 3 and
		// each int step stands for 3 long units.
		long range = newMax - newMin;
		long fact;
		if (range > Integer.MAX_VALUE) {
			fact = 1 + range / Integer.MAX_VALUE;
		} else if (range < 0) {
			// A negative range arises when newMax - newMin overflows a long; subtracting the
			// halves fits, and doubling the quotient restores the scale.
			fact = 1 + (newMax / 2 - newMin / 2) / Integer.MAX_VALUE * 2;
		} else {
			fact = 1;
		}
		if (fact != factor) {
			factor = fact;
			// Unit and block were given in long units, so their int steps follow the new factor.
			if (longUnit != 0) {
				// Unit and block are rescaled only when the factor changes; setLongUnit and
				// setLongBlock handle later changes.
				super.setUnitIncrement((int)(longUnit / fact));
			}
			if (longBlock != 0) {
				super.setBlockIncrement((int)(longBlock / fact));
			}
		}
		// The int values are taken relative to the minimum, which moves down where the maximum
		// would pass the int limit, so bounds past the int limits keep their order.
		int intMin = castInt(Math.min(newMin / fact, Integer.MAX_VALUE - (newMax / fact - newMin / fact)));
		// Example min 3,000,000,000, max 3,100,000,000, factor 1: intMin is 2,047,483,647, intMax
		// 2,147,483,647, and value 3,050,000,000 maps to 2,097,483,647.
		int intVal = (int)(intMin + newValue / fact - newMin / fact);
		int intExt = (int)(newExtent / fact);
		int intMax = (int)(intMin + newMax / fact - newMin / fact);
		// Same direct event as in setLongValue, for long changes that round to the same ints.
		if (intVal == model.getValue() && intExt == model.getExtent() && intMin == model.getMinimum() && intMax == model.getMaximum()) {
			// work around Swing limitation
			int id = AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED;
			int type = AdjustmentEvent.TRACK;
			fireAdjustmentValueChanged(id, type, intVal);
		} else {
			super.setValues(intVal, intExt, intMin, intMax);
		}
	}
	public long getLongUnit() {
		return longUnit;
	}
	public void setLongUnit(long unit) {
		if (unit == longUnit) {
			return;
		}
		longUnit = unit;
		// Example unit 10, factor 3: 3 per int step; a unit smaller than the factor gives 0.
		int intUnit = (int)(unit / factor);
		super.setUnitIncrement(intUnit);
	}
	public long getLongBlock() {
		return longBlock;
	}
	public void setLongBlock(long block) {
		if (block == longBlock) {
			return;
		}
		longBlock = block;
		int intBlock = (int)(block / factor);
		super.setBlockIncrement(intBlock);
	}
	/**
	 * Saturates at the int limits instead of wrapping.
	 */
	private int castInt(long val) {
		if (val > Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		if (val < Integer.MIN_VALUE) {
			return Integer.MIN_VALUE;
		}
		return (int)val;
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#getValue()
	 */
	@Override
	public int getValue() {
		// Int position in the model; getLongValue gives the long value.
		return super.getValue();
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#setValue(int)
	 */
	@Override
	public void setValue(int value) {
		// Maps an int back to a long, then clamps as setLongValue does. Example factor 3, model
		// minimum 0, long minimum 100, value 7: 121. The long value is stored even when it is
		// unchanged.
		long v = longMinimum + (value - model.getMinimum()) * factor;
		if (v + longExtent > longMaximum) {
			v = longMaximum - longExtent;
		} 
		if (v < longMinimum) {
			v = longMinimum;
		}
		longValue = v;
		super.setValue(value);
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#getVisibleAmount()
	 */
	@Override
	public int getVisibleAmount() {
		return super.getVisibleAmount();
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#setVisibleAmount(int)
	 */
	@Override
	public void setVisibleAmount(int extent) {
		super.setVisibleAmount(extent);
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#getMinimum()
	 */
	@Override
	public int getMinimum() {
		return super.getMinimum();
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#setMinimum(int)
	 */
	@Override
	public void setMinimum(int minimum) {
		super.setMinimum(minimum);
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#getMaximum()
	 */
	@Override
	public int getMaximum() {
		return super.getMaximum();
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#setMaximum(int)
	 */
	@Override
	public void setMaximum(int maximum) {
		super.setMaximum(maximum);
	}
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#setValues(int, int, int, int)
	 */
	@Override
	public void setValues(int newValue, int newExtent, int newMin, int newMax) {
		// Changes only the int model; the long fields keep their values.
		super.setValues(newValue, newExtent, newMin, newMax);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#getUnitIncrement()
	 */
	@Override
	public int getUnitIncrement() {
		return super.getUnitIncrement();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#getUnitIncrement(int)
	 */
	@Override
	public int getUnitIncrement(int direction) {
		return super.getUnitIncrement(direction);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#setUnitIncrement(int)
	 */
	@Override
	public void setUnitIncrement(int unitIncrement) {
		super.setUnitIncrement(unitIncrement);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#getBlockIncrement()
	 */
	@Override
	public int getBlockIncrement() {
		return super.getBlockIncrement();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#getBlockIncrement(int)
	 */
	@Override
	public int getBlockIncrement(int direction) {
		return super.getBlockIncrement(direction);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JScrollBar#setBlockIncrement(int)
	 */
	@Override
	public void setBlockIncrement(int blockIncrement) {
		super.setBlockIncrement(blockIncrement);
	}
}
