/*
 * Shared helpers for Swing tests that search a component tree, run code on the event dispatch
 * thread and poll conditions there with a timeout. Search is a recursive walk over child
 * components. The waiting helpers run each check through edt so that component state is read on
 * the event thread. settle builds on waitFor, first for visibility and then for a pause in move
 * and resize events.
 */
package com.dravivik.util.swing;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Test helpers: find a component in a tree, run code on the event thread, wait with a timeout.
 */
final class Ui {

    private Ui() {
    }

    /**
     * Depth-first pre-order: a child is tested before its descendants, and a child of the wrong
     * type or failing the predicate is still searched if it is a Container. Returns the first
     * match, or null when none matches.
     */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The name argument must be non-null; components with a null name never match.
     */
    static <T extends Component> T named(Container root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
    }

    /**
     * Blocks until the task has run; SwingUtilities.invokeAndWait throws an Error if called from
     * the event thread itself. Any Exception from the task, checked or unchecked, is captured
     * there and rethrown unwrapped on the calling thread.
     */
    static <T> T edt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /**
     * Unlike edt, an exception thrown by the task reaches the caller wrapped in an
     * InvocationTargetException from invokeAndWait.
     */
    static void run(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Waits up to ten seconds for the condition, checked on the event thread. */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the deadline, so one already true returns at once;
        // otherwise it is polled every 20 ms until the assertion fails after about ten seconds.
        while (!edt(condition::getAsBoolean)) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Waits until the shown window has had no move or resize event for a quarter second. */
    static void settle(Component window) throws Exception {
        waitFor("window shown", window::isShowing);
        // Starting from the current time means at least 250 ms pass even if no event ever arrives.
        AtomicLong last = new AtomicLong(System.currentTimeMillis());
        ComponentAdapter probe = new ComponentAdapter() {
            public void componentMoved(ComponentEvent e) {
                last.set(System.currentTimeMillis());
            }

            public void componentResized(ComponentEvent e) {
                last.set(System.currentTimeMillis());
            }
        };
        window.addComponentListener(probe);
        waitFor("window settled", () -> System.currentTimeMillis() - last.get() > 250);
        // The probe is removed so repeated calls do not leave listeners on the window.
        window.removeComponentListener(probe);
    }

    /** Makes the look and feel UIManager's, on the event thread. */
    static void install(LookAndFeel laf) throws Exception {
        edt(() -> {
            UIManager.setLookAndFeel(laf);
            return null;
        });
    }
}
