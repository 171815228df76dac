// Stand-in for RxGalleryFinal's ImageCropBean: the single picked (and, when asked, cropped) image.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean extends MediaBean {
    public ImageCropBean(String path) {
        super(path);
    }
}
