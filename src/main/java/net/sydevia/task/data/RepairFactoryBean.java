/*
 * Holds a single site name, cpile_name, which stays null until the setter runs.
 */
package net.sydevia.task.data;

/**
 * One repair site (/site/repair-address).
 */
public class RepairFactoryBean {

    private String cpile_name;

    public String getCpile_name() {
        return cpile_name;
    }

    public void setCpile_name(String cpile_name) {
        this.cpile_name = cpile_name;
    }
}
