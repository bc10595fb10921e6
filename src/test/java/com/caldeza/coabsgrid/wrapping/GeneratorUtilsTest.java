package com.caldeza.coabsgrid.wrapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The name rules and text helpers that the wizard pages rest on. */
class GeneratorUtilsTest {

    @Test
    void packagedClassAndPackageNames() {
        assertTrue(GeneratorUtils.isValidPackagedClassName("com.acme.Widget"));
        assertTrue(GeneratorUtils.isValidPackagedClassName("Widget"));
        for (String bad : new String[] {null, "", ".a", "a..b", "a.b.", "1a.B", "a-b.C"}) {
            assertFalse(GeneratorUtils.isValidPackagedClassName(bad), String.valueOf(bad));
        }
        assertTrue(GeneratorUtils.isValidPackageName(""));
        assertTrue(GeneratorUtils.isValidPackageName("com.acme"));
        assertFalse(GeneratorUtils.isValidPackageName("com..acme"));
    }

    @Test
    void classAndPackageSplit() {
        assertEquals("Widget", GeneratorUtils.getClassNameFromPackagedClassName("com.acme.Widget"));
        assertEquals("Widget", GeneratorUtils.getClassNameFromPackagedClassName("Widget"));
        assertEquals("com.acme", GeneratorUtils.getPackageNameFromPackagedClassName("com.acme.Widget"));
        assertEquals("", GeneratorUtils.getPackageNameFromPackagedClassName("Widget"));
    }

    @Test
    void typeNamesOfArraysAndMangledNames() {
        assertEquals("int[][]", GeneratorUtils.getType(int[][].class));
        assertEquals("java.lang.String[]", GeneratorUtils.getType(String[].class));
        assertEquals("java.lang.String", GeneratorUtils.unmangleClassName("[[Ljava/lang/String;"));
        assertEquals("com.acme.Widget", GeneratorUtils.unmangleClassName("com/acme/Widget"));
    }

    @Test
    void newTextFieldText() {
        JTextField field = new JTextField("ab");
        field.setCaretPosition(1);
        assertEquals("axb", GeneratorUtils.getNewTextFieldText('x', field));
        assertEquals("b", GeneratorUtils.getNewTextFieldText('\b', field));
        assertEquals("ab", GeneratorUtils.getNewTextFieldText('\u0001', field));
        field.setCaretPosition(0);
        assertEquals("ab", GeneratorUtils.getNewTextFieldText('\b', field));
    }
}
