package app.inventory.models;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.mivavik.csgoinventory.models.Inventory;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of one inventory block. The live list is what the block shows (sorted or searched), and
 * allItems keeps the fetched order.
 */
public class BlockModel extends ViewModel {
  private final MutableLiveData<List<Inventory.Description>> items =
      new MutableLiveData<List<Inventory.Description>>(new ArrayList<Inventory.Description>()) {
        @Override
        public void setValue(List<Inventory.Description> value) {
          // Items are added to the live list in place, so a read-only list set here (a search
          // result) is copied into an ArrayList.
          super.setValue(value == null || value instanceof ArrayList ? value : new ArrayList<>(value));
        }
      };

  private List<Inventory.Description> allItems = new ArrayList<>();

  public MutableLiveData<List<Inventory.Description>> liveItems() {
    return items;
  }

  public MutableLiveData<List<Inventory.Description>> getDescriptions() {
    return items;
  }

  public List<Inventory.Description> allItems() {
    return allItems;
  }

  public void setAllItems(List<Inventory.Description> allItems) {
    this.allItems = allItems;
  }

  public int getCount() {
    final List<Inventory.Description> value = items.getValue();
    return value != null ? value.size() : 0;
  }

  // component1 and component2 are called by Kotlin's destructuring in InventoryFragment's search.
  public List<Inventory.Description> component1() {
    return allItems;
  }

  public MutableLiveData<List<Inventory.Description>> component2() {
    return items;
  }
}
