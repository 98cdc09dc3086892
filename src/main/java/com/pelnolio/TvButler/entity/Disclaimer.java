/*
 * Holds one string, exeception_clause, with a plain getter and setter; it starts null until set.
 */
package com.pelnolio.TvButler.entity;

public class Disclaimer {
    private String exeception_clause;

    public String getExeception_clause() {
        return exeception_clause;
    }

    public void setExeception_clause(String exeception_clause) {
        this.exeception_clause = exeception_clause;
    }
}
