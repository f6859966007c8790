/*
 * Builds a fixed table of 40 win conditions, numbered 0 to 39, and each one holds one or more
 * Condition entries. Each Condition is created with a number, sometimes with a letter, and
 * sometimes with a required substring set through setMustContain. The list starts empty and is
 * filled only by init, and a second call appends another 40 entries after the first. The class is
 * Serializable and has a getter and setter for the list, so a stored list can replace the built
 * one.
 */
package se.talriren.colorize.firebase_models;

import java.io.Serializable;
import java.util.ArrayList;

import se.talriren.colorize.level_selector.Condition;
import se.talriren.colorize.level_selector.WinCondition;

public class ConstantConditions implements Serializable {

    /**
     * Empty until init runs or setConditions replaces it; getConditions hands out this same list,
     * so changes made through it show up here.
     */
    ArrayList<WinCondition> conditions = new ArrayList<>();

    /**
     * Nothing in the class calls this, not even the constructor, so a new or deserialized object
     * keeps whatever list it already has.
     */
    public void init(){
        createConditions();
    }

    public ArrayList<WinCondition> getConditions() {
        return conditions;
    }

    public void setConditions(ArrayList<WinCondition> conditions) {
        this.conditions = conditions;
    }

    /**
     * Fills a local list first and appends it to conditions only at the end, so conditions is left
     * untouched if anything throws part way through.
     */
    private void createConditions() {
        ArrayList<WinCondition> raw_win_conditions = new ArrayList<>();
        // Each WinCondition is constructed with its own position in the list.
        for(int i = 0; i < 40; i++) {
            raw_win_conditions.add(new WinCondition(i));
        }
        // get(i++) moves on to the next win condition, get(i-1) adds to the current one
        int i = 0;
        raw_win_conditions.get(i++).addCondition(new Condition(2));
        raw_win_conditions.get(i++).addCondition(new Condition(2));
        raw_win_conditions.get(i-1).addCondition(new Condition(2));
        raw_win_conditions.get(i++).addCondition(new Condition(2));
        raw_win_conditions.get(i-1).addCondition(new Condition(3));
        raw_win_conditions.get(i++).addCondition(new Condition(3));
        raw_win_conditions.get(i-1).addCondition(new Condition(3,"A"));
        raw_win_conditions.get(i++).addCondition(new Condition(2));
        raw_win_conditions.get(i-1).addCondition(new Condition(2));
        raw_win_conditions.get(i-1).addCondition(new Condition(3,"P"));
        raw_win_conditions.get(i++).addCondition(new Condition(3));
        raw_win_conditions.get(i-1).addCondition(new Condition(3));
        raw_win_conditions.get(i-1).addCondition(new Condition(4));
        raw_win_conditions.get(i++).addCondition(new Condition(2));
        raw_win_conditions.get(i-1).addCondition(new Condition(4));
        raw_win_conditions.get(i-1).addCondition(new Condition(5,"R"));
        raw_win_conditions.get(i++).addCondition(new Condition(2));
        raw_win_conditions.get(i-1).addCondition(new Condition(3));
        raw_win_conditions.get(i-1).addCondition(new Condition(4));
        raw_win_conditions.get(i-1).addCondition(new Condition(4,"F"));
        raw_win_conditions.get(i++).addCondition(new Condition(7));
        raw_win_conditions.get(i++).addCondition(new Condition(6,"T"));
        raw_win_conditions.get(i++).addCondition(new Condition(6,"U"));
        raw_win_conditions.get(i-1).addCondition(new Condition(6,"R"));
        raw_win_conditions.get(i++).addCondition(new Condition(3));
        raw_win_conditions.get(i-1).addCondition(new Condition(4));
        raw_win_conditions.get(i-1).addCondition(new Condition(5,"N"));
        raw_win_conditions.get(i-1).addCondition(new Condition(6,"A"));
        raw_win_conditions.get(i++).addCondition(new Condition(5,"A"));
        raw_win_conditions.get(i-1).addCondition(new Condition(5,"B"));
        raw_win_conditions.get(i-1).addCondition(new Condition(5,"C"));
        raw_win_conditions.get(i++).addCondition(new Condition(6,"D"));
        raw_win_conditions.get(i-1).addCondition(new Condition(6,"E"));
        raw_win_conditions.get(i++).addCondition(new Condition(8));
        raw_win_conditions.get(i++).addCondition(new Condition(4,"M"));
        raw_win_conditions.get(i-1).addCondition(new Condition(4,"N"));
        raw_win_conditions.get(i-1).addCondition(new Condition(5,"O"));
        // A Condition that needs a required substring is built first, given setMustContain, and
        // only then added, because the constructors used here take only a number and an optional
        // letter.
        Condition condition = new Condition(5);
        condition.setMustContain("RA");
        raw_win_conditions.get(i++).addCondition(condition);
        raw_win_conditions.get(i++).addCondition(new Condition(5,"L"));
        raw_win_conditions.get(i-1).addCondition(new Condition(6));
        // The variable gets a new Condition rather than changing the old one, since the previous
        // object is already stored in an earlier entry.
        condition = new Condition(6);
        condition.setMustContain("GK");
        raw_win_conditions.get(i-1).addCondition(condition);
        raw_win_conditions.get(i++).addCondition(new Condition(6,"D"));
        raw_win_conditions.get(i-1).addCondition(new Condition(6,"E"));
        raw_win_conditions.get(i-1).addCondition(new Condition(6,"F"));
        raw_win_conditions.get(i++).addCondition(new Condition(8));
        raw_win_conditions.get(i-1).addCondition(new Condition(8));
        raw_win_conditions.get(i++).addCondition(new Condition(9));
        raw_win_conditions.get(i++).addCondition(new Condition(5));
        raw_win_conditions.get(i-1).addCondition(new Condition(5,"H"));
        raw_win_conditions.get(i-1).addCondition(new Condition(5,"E"));
        raw_win_conditions.get(i-1).addCondition(new Condition(5,"J"));
        raw_win_conditions.get(i++).addCondition(new Condition(7));
        raw_win_conditions.get(i-1).addCondition(new Condition(7));
        raw_win_conditions.get(i-1).addCondition(new Condition(7,"Y"));
        raw_win_conditions.get(i++).addCondition(new Condition(10));
        raw_win_conditions.get(i++).addCondition(new Condition(2));
        raw_win_conditions.get(i-1).addCondition(new Condition(3));
        raw_win_conditions.get(i-1).addCondition(new Condition(4));
        raw_win_conditions.get(i-1).addCondition(new Condition(5));
        raw_win_conditions.get(i-1).addCondition(new Condition(6));
        raw_win_conditions.get(i-1).addCondition(new Condition(7));
        raw_win_conditions.get(i++).addCondition(new Condition(11));
        raw_win_conditions.get(i++).addCondition(new Condition(5));
        raw_win_conditions.get(i-1).addCondition(new Condition(5));
        condition = new Condition(6);
        condition.setMustContain("TO");
        raw_win_conditions.get(i-1).addCondition(condition);
        raw_win_conditions.get(i++).addCondition(new Condition(9));
        raw_win_conditions.get(i-1).addCondition(new Condition(10));
        raw_win_conditions.get(i-1).addCondition(new Condition(11));
        raw_win_conditions.get(i++).addCondition(new Condition(12));
        raw_win_conditions.get(i++).addCondition(new Condition(7));
        raw_win_conditions.get(i-1).addCondition(new Condition(7));
        raw_win_conditions.get(i-1).addCondition(new Condition(8));
        raw_win_conditions.get(i-1).addCondition(new Condition(8, "I"));
        // The letter form of the constructor and setMustContain are combined here on one
        // Condition.
        condition = new Condition(6, "S");
        condition.setMustContain("NG");
        // This get(i++) opens a new entry, and the get(i-1) that follows adds a second condition
        // to that same entry.
        raw_win_conditions.get(i++).addCondition(condition);
        condition = new Condition(6, "F");
        condition.setMustContain("KT");
        raw_win_conditions.get(i-1).addCondition(condition);
        // The last nine entries each hold a single Condition, numbered 13 to 21 in order.
        raw_win_conditions.get(i++).addCondition(new Condition(13));
        raw_win_conditions.get(i++).addCondition(new Condition(14));
        raw_win_conditions.get(i++).addCondition(new Condition(15));
        raw_win_conditions.get(i++).addCondition(new Condition(16));
        raw_win_conditions.get(i++).addCondition(new Condition(17));
        raw_win_conditions.get(i++).addCondition(new Condition(18));
        raw_win_conditions.get(i++).addCondition(new Condition(19));
        raw_win_conditions.get(i++).addCondition(new Condition(20));
        // This is the 40th get(i++), which fills entry 39 and leaves i at 40. One more get(i++)
        // would throw IndexOutOfBoundsException, and inserting one earlier would shift every later
        // entry down by one place.
        raw_win_conditions.get(i++).addCondition(new Condition(21));

        // Appending keeps any entries already in conditions ahead of the new ones.
        conditions.addAll(raw_win_conditions);
    }
}
