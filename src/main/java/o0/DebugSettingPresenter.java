/*
 * Flattens a ReturnDataBean into rows for DebugSettingActivity and holds them for the view.
 * getData hands out the same list that setReturnData refills, so a caller sees the rows change on
 * the next setReturnData.
 */
package o0;

import com.quatatia.base.data.bean.ReturnDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.bellevex.JsonConverter;
import app.model.StringTriple;
import m0.ViewCallback;
import views.BaseView;

/**
 * Turns a ReturnDataBean into the rows DebugSettingActivity lists: (field name, "", value) for a
 * simple field, and (field name, key, value) for each entry of a nested bean or map. Null fields
 * are left out by JsonConverter.adapt.
 */
public class DebugSettingPresenter extends ActivityHelper {
    private final ViewCallback view;
    private final List<StringTriple> data = new ArrayList<>();

    public DebugSettingPresenter(ViewCallback view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setReturnData(ReturnDataBean returnData) {
        // The list is cleared first, so a second call replaces the rows instead of appending to
        // them.
        data.clear();
        // adapt must return a Map for the bean; anything else throws ClassCastException here.
        Map<?, ?> fields = (Map<?, ?>) JsonConverter.adapt(returnData);
        for (Map.Entry<?, ?> field : fields.entrySet()) {
            String title = String.valueOf(field.getKey());
            // Only one level is flattened. A field holding {k=v} gives the row (field, "k", "v"),
            // and a deeper map inside is printed with String.valueOf.
            if (field.getValue() instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) field.getValue()).entrySet()) {
                    data.add(new StringTriple(title, String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
                }
            } else {
                data.add(new StringTriple(title, "", String.valueOf(field.getValue())));
            }
        }
    }

    public List<StringTriple> getData() {
        return data;
    }
}
