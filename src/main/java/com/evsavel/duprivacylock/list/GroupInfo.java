package com.evsavel.duprivacylock.list;

/**
 * One group header of the app list; its name is also its title.
 */
class GroupInfo {
    private String name;

    void setName(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    String getTitle() {
        return name;
    }
}
