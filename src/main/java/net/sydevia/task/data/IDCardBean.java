package net.sydevia.task.data;

/**
 * Name and number read from an ID card photo (/app/photo-ocr).
 */
public class IDCardBean {

    private String name;
    private String idcard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
