package pe.brisalin.cinemark.domain;

/**
 * A seat chosen on the seat plan: its area category and its shown name (row and number).
 */
public class Seat {

    private String areaCategoryCode;
    private String physicalName;

    public Seat(String areaCategoryCode, String physicalName) {
        this.areaCategoryCode = areaCategoryCode;
        this.physicalName = physicalName;
    }

    public String getAreaCategoryCode() {
        return areaCategoryCode;
    }

    public String getPhysicalName() {
        return physicalName;
    }
}
