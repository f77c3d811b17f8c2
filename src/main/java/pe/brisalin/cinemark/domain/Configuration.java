package pe.brisalin.cinemark.domain;

import java.util.List;

/**
 * One app setting (greenDAO entity, table of ConfigurationDao), parsed from the "settings" list of
 * the settings call: "name" and "value", and "pictures" when the setting carries images. The
 * pictures are not a column: they are stored as Picture rows whose configurationId is this id.
 */
public class Configuration {

    private Long id;
    private String name;
    private String value;
    private List<Picture> pictures;

    public Configuration() {
    }

    public Configuration(Long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public void setPictures(List<Picture> pictures) {
        this.pictures = pictures;
    }
}
