package net.sydevia.task.data;

/**
 * Holder of the car damage photo type.
 */
public class TaskCarDamagePicBean {

    /**
     * One damage photo (/car/get-car-damage).
     */
    public static class PicInfo {

        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
