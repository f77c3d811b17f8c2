package pe.brisalin.cinemark.util;

/**
 * What a SwipeController does with a swiped row. Screens override only the actions they offer.
 */
public abstract class SwipeControllerActions {

    /**
     * The row at the position was swiped to the left, uncovering the delete button on its right.
     */
    public void onRightClicked(int position) {
    }
}
