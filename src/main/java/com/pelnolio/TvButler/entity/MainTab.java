/*
 * Main screen navigation: an ordered list of tabs, each with a title, a name and a type.
 */
package com.pelnolio.TvButler.entity;

import java.util.List;

/**
 * Navigation of the main screen. Tab is an inner class: tabs are made with mainTab.new Tab().
 */
public class MainTab {
    /**
     * No setter, so only parsing fills the list, while each Tab can still be changed afterwards
     * through its setters.
     */
    private List<Tab> navigation;

    public List<Tab> getNavigation() {
        return navigation;
    }

    /**
     * One tab: type picks its page, name is passed to it.
     */
    public class Tab {
        /**
         * Being an inner class, every Tab keeps a reference to the MainTab that made it.
         */
        private String title;
        private String name;
        private String type;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
