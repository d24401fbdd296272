/*
 * Asks the order manager to load the image with the given id and picture type, and carries a weak
 * reference to the target ImageView alongside the task.
 */
package lime.taxi.key.lib.service.background;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

import lime.taxi.key.lib.service.OrderManager;

public class ImageSetTask implements Runnable {

    private int imageId;
    private int pictureType;
    /**
     * Held weakly so the task does not keep the view alive; get() can return null once the view is
     * collected.
     */
    private WeakReference<ImageView> imageViewRef;

    public int getImageId() {
        return imageId;
    }

    public WeakReference<ImageView> getImageViewRef() {
        return imageViewRef;
    }

    public ImageSetTask(int imageId, ImageView imageView, int pictureType) {
        this.imageId = imageId;
        this.pictureType = pictureType;
        this.imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public void run() {
        // Only loads the image; the view is never touched here.
        OrderManager.getInstance().loadAutoImage(imageId, pictureType);
    }



}
