/*
 * Sizes and paints a label as stacked rows. getPreferredSize and paint both split the text through
 * getLines, so the rows measured are exactly the rows drawn, and the rows sit one font line height
 * apart.
 */
package com.caldeza.coabsgrid.wrapping;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that paints each '\n'-separated line of a label's text on its own row, in the label's
 * font and foreground, and sizes the label to fit those lines.
 */
public class MultiLineLabelUI extends BasicLabelUI {

    /**
     * Width is the widest row and height is the row count times the line height, each plus the
     * insets. For rows 40 and 70 pixels wide, a line height of 15 and insets of 2 on every side,
     * the result is 74 by 34.
     */
    public Dimension getPreferredSize(JComponent c) {
        JLabel label = (JLabel) c;
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        String[] lines = getLines(label);
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, metrics.stringWidth(lines[i]));
        }
        Insets insets = label.getInsets();
        return new Dimension(width + insets.left + insets.right,
                             lines.length * metrics.getHeight() + insets.top + insets.bottom);
    }


    public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel) c;
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        String[] lines = getLines(label);
        Insets insets = label.getInsets();
        g.setFont(label.getFont());
        g.setColor(label.getForeground());
        // drawString takes a baseline, so the first row sits one ascent below the top inset; each
        // later row moves down one full line height.
        int baseline = insets.top + metrics.getAscent();
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], insets.left, baseline);
            baseline += metrics.getHeight();
        }
    }


    /**
     * Null text gives no rows, so only the insets are asked for and nothing is drawn. String.split
     * drops trailing empty strings, so a final '\n' adds no row, but "" still yields one empty
     * row.
     */
    private String[] getLines(JLabel label) {
        String text = label.getText();
        if (text == null) {
            return new String[0];
        }
        return text.split("\n");
    }
}
