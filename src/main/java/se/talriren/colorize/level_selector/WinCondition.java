/*
 * A level's list of Conditions with its number, a tutorial flag and a fulfilled flag, kept
 * Serializable so it can travel as an Intent extra. checkConditionsForWord matches a word to one
 * open condition and marks it completed, checking conditions with a letter rule first. clearedCopy
 * builds the fresh copy that a game starts with.
 */
package se.talriren.colorize.level_selector;

import java.io.Serializable;
import java.util.ArrayList;

public class WinCondition implements Serializable {
    ArrayList<Condition> conditions;
    int number;
    public boolean fullfilled;
    boolean tutorial = false;

    public WinCondition(){
        conditions = new ArrayList<>();
    }

    public WinCondition(int number){
        this.number = number;
        conditions = new ArrayList<>();
    }

    public void addCondition(Condition cond){
        conditions.add(cond);
    }

    public int size(){
        return conditions.size();
    }

    /**
     * Starts from " ", adds calcSyntaxCond for each open condition, always adds ", ", then drops
     * the last character. If the second of two conditions is open and returns "5", the result is "
     * , 5,". An empty list gives "".
     */
    public String calculateLengths(){
        String lengths = " ";
        for(Condition condition:conditions){
            if(!condition.isCompleted())
                lengths = lengths + condition.calcSyntaxCond();
            lengths = lengths+", ";
        }

        return lengths.substring(0, lengths.length() - 1);

    }

    /**
     * Each pass runs from the last condition to the first, and the first condition that matches is
     * marked completed and returned. A condition with a letter rule wins over a plain one even
     * when it comes earlier in the list.
     */
    public Condition checkConditionsForWord(String word){

        // Letter conditions (must contain / starts with) take priority
        for(int i = conditions.size() -1; i >= 0; i--){
            Condition c = conditions.get(i);
            if( (c.getMustContain() != null || c.getStartsWith() != null) && !c.isCompleted())
                if (c.isFullfilled(word)) {
                    c.completed = true;
                    return c;
                }
        }

        for(int i = conditions.size() -1; i >= 0; i--){
            Condition c = conditions.get(i);
            if( !c.isCompleted())
                if (c.isFullfilled(word)){
                    c.completed = true;
                    return c;
                }

        }

        // This point is reached only when no condition matched, so the call that completes the
        // last condition returns before the flag is set; a later call that matches nothing sets
        // it.
        if(checkAllCompleted())
            fullfilled = true;

        return null;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isFullfilled() {
        return fullfilled;
    }

    public void setFullfilled(boolean fullfilled) {
        this.fullfilled = fullfilled;
    }

    public int incompleteSize() {
        int size = 0;
        for(Condition c:conditions)
            if(!c.isCompleted())
                size++;
        return size;
    }

    public boolean checkAllCompleted(){
        for(Condition condition:conditions){
            if(!condition.isCompleted())
                return false;
        }
        return true;
    }

    /**
     * The copy has its own list, filled with each condition's clearWeight result, and keeps the
     * number, tutorial and fulfilled values.
     */
    public WinCondition clearedCopy(){
        WinCondition newWinCondition = new WinCondition();
        newWinCondition.fullfilled = fullfilled;
        newWinCondition.setTutorial(tutorial);
        newWinCondition.setNumber(number);
        for(Condition c:conditions){
            newWinCondition.conditions.add(c.clearWeight());
        }
        return newWinCondition;
    }

    /**
     * Keeps the given list itself, so later changes to that list show up here.
     */
    public void setConditions(ArrayList<Condition> conditions) {
        this.conditions = conditions;
    }

    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    /**
     * The list must not be empty, or get throws IndexOutOfBoundsException.
     */
    public Condition getLastCondition(){
        return conditions.get(conditions.size()-1);
    }

    public boolean isTutorial() {
        return tutorial;
    }

    public void setTutorial(boolean tutorial) {
        this.tutorial = tutorial;
    }


  /**
   * Passes condTop to every condition's own offset.
   */
  public void offsetConditions(int condTop) {
      for(Condition c:conditions){
          c.offset(condTop);
      }
  }

    @Override
    public String toString() {
        String conditionToString = "";
        for(Condition c:conditions){
            conditionToString +=c.toString();
        }
        return "WinCondition{" +
                "conditions=" + conditionToString +
                '}';
    }
}
