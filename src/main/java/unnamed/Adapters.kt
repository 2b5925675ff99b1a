/*
 * Adapts wallpapers, categories and intro pages to RecyclerView rows, with one shared way to
 * inflate a row, diff rows and load a server image through Glide. The home grid also gets a span
 * rule and a scroll listener that reads the HomeFragment's view model and asks it for the next
 * page.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.R
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.ApiClient
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Category
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.data.model.Wallpaper
import com.valmetec.wallpapers.radhe.lordkrishna.wallpaper.shreekrishna.pics.ui.home.HomeFragment

/**
 * An anonymous ViewHolder is enough, because each bind looks its views up on itemView.
 */
private fun holder(parent: ViewGroup, layout: Int) =
    object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

/** Rows are the same when their keys are, and unchanged when they are equal. */
private fun <T : Any> sameKey(key: (T) -> Any) = object : DiffUtil.ItemCallback<T>() {
    // Wallpapers are keyed by image, so favorites rebuilt with only an image and id 0 still match
    // their rows; categories are keyed by id.
    override fun areItemsTheSame(oldItem: T, newItem: T) = key(oldItem) == key(newItem)

    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}

/**
 * Turns the stored path into a full URL under public/storage/ before Glide loads it.
 */
private fun loadImage(view: ImageView, image: String) =
    Glide.with(view).load(ApiClient.imageUrl(image)).into(view)

/** The wallpaper grid of home and favorites: a tap and a long press hand the cell's wallpaper on. */
class WallpapersAdapter(private val onClick: (Wallpaper) -> Unit, private val onLongClick: (Wallpaper) -> Unit) :
    ListAdapter<Wallpaper, RecyclerView.ViewHolder>(sameKey { it.image }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = holder(parent, R.layout.item_wallpaper)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wallpaper = getItem(position)
        // The item layout's root must be an ImageView, because the whole cell is cast to one.
        val image = holder.itemView as ImageView
        loadImage(image, wallpaper.image)
        image.setOnClickListener { onClick(wallpaper) }
        image.setOnLongClickListener { onLongClick(wallpaper); true }
    }
}

/** Plain placeholder cells shown until the first wallpapers arrive. */
class ShimmerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nine fixed cells of the wallpaper layout, bound to nothing, so they show the layout's own
     * look.
     */
    override fun getItemCount() = 9

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = holder(parent, R.layout.item_wallpaper)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
}

/** The category list: a tap hands on the row's position and category. */
class CategoriesAdapter(private val onClick: (Int, Category) -> Unit) :
    ListAdapter<Category, RecyclerView.ViewHolder>(sameKey { it.id }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = holder(parent, R.layout.item_category)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = getItem(position)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = category.title
        // A category without an image loads nothing into ivCategory.
        category.image?.let { loadImage(holder.itemView.findViewById(R.id.ivCategory), it) }
        // The position is read at tap time, so it matches the row's place after list changes. It
        // is NO_POSITION if the row was removed in the meantime.
        holder.itemView.setOnClickListener { onClick(holder.bindingAdapterPosition, category) }
    }
}

/**
 * One page per IntroPage, in list order; the intro counts these pages to find the last one.
 */
class IntroPagerAdapter(private val pages: List<IntroPage>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = holder(parent, R.layout.item_intro_page)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val page = pages[position]
        holder.itemView.findViewById<ImageView>(R.id.ivIntro).setImageResource(page.drawable)
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = page.title
        holder.itemView.findViewById<TextView>(R.id.tvDescription).text = page.description
    }
}

/** Every cell of the home grid takes one span. */
class WallpaperSpanLookup(fragment: HomeFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) = 1
}

/** Asks for the next page when a scroll down nears the end, while more pages exist and none is loading. */
class WallpapersScrollListener(private val fragment: HomeFragment, private val manager: GridLayoutManager) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val model = fragment.viewModel
        // For example, with 20 cells and the last visible one at 16, 16 >= 20 - 4 asks for the
        // next page. dy > 0 skips upward scrolls, and the Loading check keeps page requests to one
        // at a time.
        if (dy > 0 && manager.findLastVisibleItemPosition() >= manager.itemCount - 4 &&
            model.hasMorePages.value == true && model.contentLoadState.value != ContentLoadState.Loading
        ) model.loadWallpapers(true)
    }
}
