/*
 * Defines two ticket categories, each with a fixed string key returned by getName.
 */
package com.sellerel.ticket;

public enum TicketType{
    OPEN_TICKETS("openTickets"),
    CLOSE_TICKETS("closeTickets");

    private String name;

    //constructor
    private TicketType(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
