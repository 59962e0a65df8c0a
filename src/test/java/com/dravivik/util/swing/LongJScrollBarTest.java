/*
 * Checks LongJScrollBar, which keeps a long value, extent, minimum and maximum on the int model of
 * a JScrollBar by scaling them down when the range does not fit. The cases read the scaled int
 * values, the mapping in both directions, clamping and the events sent.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LongJScrollBarTest {

    @Test
    void longValuesMapOntoTheIntModel() {
        LongJScrollBar bar = new LongJScrollBar();

        bar.setLongValues(0, 1000, 0, 10000000000L);
        bar.setLongUnit(50);
        bar.setLongBlock(5000);

        // 10,000,000,000 does not fit in an int, so everything is divided by 5: maximum
        // 2,000,000,000, extent 1000 to 200, unit 50 to 10, block 5000 to 1000.
        assertEquals(2000000000, bar.getMaximum());
        assertEquals(200, bar.getVisibleAmount());
        assertEquals(10, bar.getUnitIncrement());
        assertEquals(1000, bar.getBlockIncrement());

        bar.setLongValue(5000000000L);
        assertEquals(1000000000, bar.getValue());

        // An int value of 100 times the factor 5 gives 500.
        bar.setValue(100);
        assertEquals(500, bar.getLongValue());

        bar.setLongValues(10, 5, 0, 100);
        // A range of 0..100 fits, so the factor is 1 and the values are not scaled.
        assertEquals(100, bar.getMaximum());
        assertEquals(10, bar.getValue());
        // Unit and block follow the factor when the range changes it.
        assertEquals(50, bar.getUnitIncrement());
        bar.setLongValues(0, 1000, 0, 10000000000L);
        assertEquals(10, bar.getUnitIncrement());
        assertEquals(1000, bar.getBlockIncrement());

        // Bounds past the int limit keep their range on the int model.
        bar.setLongValues(Integer.MAX_VALUE - 10L, 0, Integer.MAX_VALUE - 10L, Integer.MAX_VALUE + 10L);
        // A range of 20 past the int limit stays 20 wide on the int model, and a value 15 above
        // the minimum stays 15 above it.
        assertEquals(20, bar.getMaximum() - bar.getMinimum());
        bar.setLongValue(Integer.MAX_VALUE + 5L);
        assertEquals(15, bar.getValue() - bar.getMinimum());
    }

    @Test
    void valuesAreClampedAndEveryChangeIsReported() {
        LongJScrollBar bar = new LongJScrollBar();
        bar.setLongValues(0, 1000, 0, 10000000000L);
        List<Integer> events = new ArrayList<Integer>();
        bar.addAdjustmentListener(e -> events.add(e.getValue()));

        bar.setLongValue(9999999999L);
        // The highest value is the maximum less the extent, 10,000,000,000 - 1000; -5 is raised to
        // the minimum 0.
        assertEquals(9999999000L, bar.getLongValue());
        bar.setLongValue(-5);
        assertEquals(0, bar.getLongValue());
        assertEquals(0, bar.getValue());

        // A step smaller than the factor leaves the int value alone but is still reported.
        events.clear();
        bar.setLongValue(3);
        assertEquals(3, bar.getLongValue());
        // 3 divided by 5 leaves the int value at 0, yet one event is still sent.
        assertEquals(1, events.size());

        // A maximum below the minimum is raised to it, a negative extent becomes 0 and the value
        // is raised to the minimum 10.
        bar.setLongValues(5, -7, 10, 0);
        assertEquals(10, bar.getLongMinimum());
        assertEquals(10, bar.getLongMaximum());
        assertEquals(0, bar.getLongExtent());
        assertEquals(10, bar.getLongValue());
    }
}
