/*
 * Maps data-binding layouts to their generated binding classes. getLayoutId turns a view tag into
 * a layout resource id, getDataBinder turns that id and its inflated view into a binding, and
 * convertBrIdToString turns a binding-resource index back into its name. Only the three coupon
 * item layouts are known; any other id or tag yields null or 0.
 */
package android.databinding;

class DataBinderMapper  {
    final static int TARGET_MIN_SDK = 21;
    public DataBinderMapper() {
    }
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.meldenix.gold.R.layout.item_inactivated_coupon:
                    return com.meldenix.gold.binding.InactivatedCouponItemBinding.bind(view, bindingComponent);
                case com.meldenix.gold.R.layout.item_invalid_coupon:
                    return com.meldenix.gold.binding.InvalidCouponItemBinding.bind(view, bindingComponent);
                case com.meldenix.gold.R.layout.item_valid_coupon:
                    return com.meldenix.gold.binding.ValidCouponItemBinding.bind(view, bindingComponent);
        }
        return null;
    }
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Each case value is the hashCode of the tag string checked inside it. The equals test
        // still runs, so another tag with the same hash falls through to 0 rather than to a wrong
        // layout.
        final int code = tag.hashCode();
        switch(code) {
            case -838477327: {
                if(tag.equals("layout/item_inactivated_coupon_0")) {
                    return com.meldenix.gold.R.layout.item_inactivated_coupon;
                }
                break;
            }
            case 763111974: {
                if(tag.equals("layout/item_invalid_coupon_0")) {
                    return com.meldenix.gold.R.layout.item_invalid_coupon;
                }
                break;
            }
            case -1450608767: {
                if(tag.equals("layout/item_valid_coupon_0")) {
                    return com.meldenix.gold.R.layout.item_valid_coupon;
                }
                break;
            }
        }
        return 0;
    }
    String convertBrIdToString(int id) {
        // Index 0 gives "_all", the only key; a negative or larger id returns null instead of
        // throwing.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
