/*
 * Starts the real GeneratorGUI, finds its showing WizardFrame, and reaches every Swing component
 * only on the event thread. later queues a Callable as a FutureTask, get waits for it with a bound
 * and turns failures into AssertionError, and call and run wrap the two. Lookups walk the
 * component tree of the current page, the CENTER component of the frame's BorderLayout, so field
 * and label indexes count in tree order within that page. A click that opens a modal dialog does
 * not finish until the dialog closes, but events queued meanwhile still run, so the later forms
 * and dialog polling let the test thread answer it.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives the wizard that GeneratorGUI starts, from the test thread, through the Swing event thread. */
class WizardDriver {
    final WizardFrame frame;

    private WizardDriver(WizardFrame frame) {
        this.frame = frame;
    }

    /**
     * Takes the first showing WizardFrame among all frames; if GeneratorGUI.main has not made one
     * showing by the time it returns, this throws.
     */
    static WizardDriver start() throws Exception {
        GeneratorGUI.main(new String[0]);
        for (Frame f : Frame.getFrames()) {
            if (f instanceof WizardFrame && f.isShowing()) {
                return new WizardDriver((WizardFrame) f);
            }
        }
        throw new AssertionError("no wizard frame showing");
    }

    void close() {
        run(() -> frame.dispose());
    }

    /** Queues work on the event thread; get() waits until it is done, a dialog it opens closed. */
    static FutureTask<Object> later(Callable<Object> work) {
        FutureTask<Object> task = new FutureTask<>(work);
        // invokeLater rather than invokeAndWait, so a caller may leave the task running, as
        // clickLater does.
        SwingUtilities.invokeLater(task);
        return task;
    }

    static <T> T get(FutureTask<?> task) {
        try {
            // The 30 second bound turns a stuck event thread into a failure instead of a hang.
            @SuppressWarnings("unchecked")
            T result = (T) task.get(30, TimeUnit.SECONDS);
            return result;
        }
        catch (ExecutionException e) {
            // Unwraps the cause, so an assertion that fails inside the work is reported as itself;
            // timeouts and interrupts are wrapped whole.
            throw new AssertionError(e.getCause());
        }
        catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static <T> T call(Callable<T> work) {
        return get(later(() -> work.call()));
    }

    static void run(Runnable work) {
        get(later(() -> { work.run(); return null; }));
    }

    WizardPanel page() {
        // The cast fails if the center of the frame holds anything but a WizardPanel.
        return call(() -> (WizardPanel) ((BorderLayout) frame.getContentPane().getLayout())
            .getLayoutComponent(BorderLayout.CENTER));
    }

    /**
     * Depth-first: a component comes before its children, and a match that is itself a Container
     * is searched too. Swing components are Containers, so controls nested in panels are found.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Check boxes and radio buttons are AbstractButtons too, which is why the tests can press
     * "Yes:" or "Grid agent:" by text. The first button with exactly this text wins.
     */
    AbstractButton button(String text) {
        return call(() -> {
            for (AbstractButton b : all(frame.getContentPane(), AbstractButton.class)) {
                if (text.equals(b.getText())) {
                    return b;
                }
            }
            throw new AssertionError("no button " + text);
        });
    }

    boolean enabled(String text) {
        AbstractButton b = button(text);
        return call(() -> b.isEnabled());
    }

    void click(String text) {
        AbstractButton b = button(text);
        // doClick runs the handlers on the event thread before run returns, so the next step sees
        // their effect. A click that opens a modal dialog would hold run until the timeout, so use
        // clickLater for those.
        run(() -> b.doClick());
    }

    /** Clicks without waiting, for a click that opens a modal dialog. */
    FutureTask<Object> clickLater(String text) {
        AbstractButton b = button(text);
        return later(() -> { b.doClick(); return null; });
    }

    JTextField field(int index) {
        // The page is fetched first; the index then counts text fields in that page's tree order.
        WizardPanel page = page();
        return call(() -> all(page, JTextField.class).get(index));
    }

    /** Sends the keys as KEY_TYPED events, which the pages listen to, after the field's text. */
    void type(int index, String text) {
        JTextField field = field(index);
        run(() -> {
            // The caret goes to the end so the characters are appended. Each KEY_TYPED event
            // reaches the page's listener first, and the field then inserts the character, as with
            // real typing.
            field.setCaretPosition(field.getText().length());
            for (char c : text.toCharArray()) {
                field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_UNDEFINED, c));
            }
        });
    }

    /** Empties the field, then types the text into it. */
    void retype(int index, String text) {
        JTextField field = field(index);
        // setText fires no key events, so clearing does not touch the page's buttons; only the
        // characters typed afterwards drive Next and Finish.
        run(() -> field.setText(""));
        type(index, text);
    }

    String text(int index) {
        JTextField field = field(index);
        return call(() -> field.getText());
    }

    JLabel label(int index) {
        WizardPanel page = page();
        return call(() -> all(page, JLabel.class).get(index));
    }

    String mainText() {
        // The main text is the first JLabel in the page's tree order.
        JLabel label = label(0);
        return call(() -> label.getText());
    }

    /** Waits for a modal dialog holding a component of the given type, and returns that component. */
    static <T extends Component> T dialog(Class<T> type) {
        // Polls every 50 ms for up to 10 seconds. The window list is read on the test thread and
        // each showing dialog is searched on the event thread; the first match in the first dialog
        // that has one is returned.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    List<T> found = call(() -> all((JDialog) w, type));
                    if (!found.isEmpty()) {
                        return found.get(0);
                    }
                }
            }
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no dialog with " + type.getSimpleName());
    }

    /** What the Finish handler does, without ending the JVM: the check, acceptValues, finish. */
    FutureTask<Object> finishLater() {
        // Mirrors the Finish steps on the event thread through later, so a dialog that finish
        // opens can still be answered. Input that the page refuses becomes an AssertionError
        // rather than an error dialog.
        WizardPanel page = page();
        return later(() -> {
            if (!page.isInputValid()) {
                throw new AssertionError("page input refused");
            }
            page.acceptValues();
            page.finish();
            return null;
        });
    }

    void finish() {
        get(finishLater());
    }
}
