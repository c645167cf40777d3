/*
 * A mutable value holder: each Square field starts as a fresh instance, so none is ever null.
 */
package app.evtenia;

/**
 * A shortest route findPaths found: cellA the start, cellB the first step, cellC the target, and
 * its length. All fields are public and changed in place.
 */
public class Route {
   public Square cellA = new Square();
   public Square cellB = new Square();
   public Square cellC = new Square();
   public int length = 0;
}
