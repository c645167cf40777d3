package app.evtenia;

/**
 * Three squares plus a captured count. All fields are public and changed in place.
 */
public class Route {
   public Square cellA = new Square();
   public Square cellB = new Square();
   public Square cellC = new Square();
   public int captured = 0;
}
