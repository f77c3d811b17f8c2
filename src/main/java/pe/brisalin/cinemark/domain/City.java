package pe.brisalin.cinemark.domain;

import java.io.Serializable;

/**
 * A city offered in a list; an ArrayAdapter shows it through toString().
 */
public class City implements Serializable {

    public String id;
    public String name;

    public City() {
    }

    @Override
    public String toString() {
        return name;
    }
}
