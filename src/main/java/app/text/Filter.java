package app.text;

/**
   Decides whether an item is accepted.
*/
public interface Filter {
  
  boolean accept( Item item );
}
