/*
 * Supplies a fixed set of five pages, all inflated from material_page, for a RecyclerView. Binding
 * chooses the page by position. It toggles which of three child views are visible and fills
 * fourthButton, either with a drawable set at once (pages 0 and 1) or with an asynchronous Coil
 * load. Pages 2 to 4 size that load from the measured height of forFirstPreviewImageView. Holders
 * keep no state, so every bind repeats the lookups and the visibility changes.
 */
package com.bravalia.justaminute.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bravalia.justaminute.R
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.Job

class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A single Job serves the whole adapter; any holder's detach cancels it, and a cancelled Job
     * stays cancelled.
     */
    private val job: Job = Job()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.material_page, parent, false)
        return PageViewHolder(v)
    }

    /**
     * The count is fixed at five, and onBindViewHolder has one branch for each of positions 0 to
     * 4.
     */
    override fun getItemCount() = 5

    /**
     * This runs whenever any page's view leaves the window, not only the last one.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        job.cancel()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Holders are recycled across positions, so every branch sets the visibility of all three
     * views rather than relying on an earlier bind. For example, a holder last bound to page 1
     * would otherwise keep forFirstRecyclerView visible on page 3.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (position) {
            // This page and the next set their drawable directly, with no size taken from
            // forFirstPreviewImageView.
            0 -> {
                holder.itemView.findViewById<ImageView>(R.id.fourthButton)
                    .setImageResource(
                        R.drawable.color_splash
                    )
                holder.itemView
                    .findViewById<ImageView>(R.id.forFirstPreviewImageView)
                    .setInvisible()

                holder.itemView
                    .findViewById<ImageView>(R.id.fourthButton)
                    .setVisible()

                holder.itemView
                    .findViewById<ConstraintLayout>(R.id.forFirstRecyclerView).setInvisible()
            }
            // Only forFirstRecyclerView ends up visible here; the drawable is still assigned to
            // fourthButton, which stays hidden.
            1 -> {
                holder.itemView.findViewById<ImageView>(R.id.fourthButton)
                    .setImageResource(
                        R.drawable.color_splash_2
                    )
                holder.itemView
                    .findViewById<ImageView>(R.id.forFirstPreviewImageView)
                    .setInvisible()

                holder.itemView
                    .findViewById<ImageView>(R.id.fourthButton)
                    .setInvisible()

                holder.itemView
                    .findViewById<ConstraintLayout>(R.id.forFirstRecyclerView).setVisible()
            }
            2 -> {
                holder.itemView
                    .findViewById<ImageView>(R.id.forFirstPreviewImageView)
                    .setVisible()

                holder.itemView
                    .findViewById<ImageView>(R.id.fourthButton)
                    .setVisible()
                holder.itemView
                    .findViewById<ConstraintLayout>(R.id.forFirstRecyclerView).setInvisible()

                // measure(0, 0) passes UNSPECIFIED specs of size 0, so measuredHeight is the
                // height the preview asks for with no parent limit, even before layout has run.
                val staticHeight =
                    holder.itemView.findViewById<ImageView>(R.id.forFirstPreviewImageView)
                        .apply { this.measure(0, 0) }.measuredHeight
                holder.itemView.findViewById<ImageView>(R.id.fourthButton)
                    .also { imageView ->
                        val imageLoader = Coil.imageLoader(imageView.context)
                        // size with a single Int asks Coil for a square of staticHeight by
                        // staticHeight pixels; the load is asynchronous and reaches fourthButton
                        // after this method returns.
                        val request = ImageRequest.Builder(imageView.context)
                            .data(R.drawable.weather)
                            .target(imageView)
                            .size(staticHeight)
                            .build()
                        imageLoader.enqueue(request)
                    }
            }
            3 -> {
                holder.itemView
                    .findViewById<ImageView>(R.id.forFirstPreviewImageView)
                    .setInvisible()
                holder.itemView
                    .findViewById<ImageView>(R.id.fourthButton)
                    .setVisible()
                holder.itemView
                    .findViewById<ConstraintLayout>(R.id.forFirstRecyclerView).setInvisible()

                // This is the same measurement as page 2; the preview is invisible rather than
                // gone, and measure still works on it.
                val staticHeight =
                    holder.itemView.findViewById<ImageView>(R.id.forFirstPreviewImageView)
                        .apply { this.measure(0, 0) }.measuredHeight

                holder.itemView.findViewById<ImageView>(R.id.fourthButton)
                    .also { imageView ->
                        val imageLoader = Coil.imageLoader(imageView.context)
                        // This scales the measured height by 768/525 and truncates, so a height of
                        // 210 gives 307 (from 307.2), and the square request becomes 307 by 307.
                        val targetWidth =
                            (staticHeight * 768f / 525f).toInt()
                        val request = ImageRequest.Builder(imageView.context)
                            .data(R.drawable.fitness_upsell_rotate)
                            .target(imageView)
                            .size(targetWidth)
                            .build()
                        imageLoader.enqueue(request)
                    }
            }
            4 -> {
                holder.itemView
                    .findViewById<ImageView>(R.id.forFirstPreviewImageView)
                    .setInvisible()
                holder.itemView
                    .findViewById<ImageView>(R.id.fourthButton)
                    .setVisible()
                holder.itemView
                    .findViewById<ConstraintLayout>(R.id.forFirstRecyclerView).setInvisible()

                // Page 4 repeats page 2's steps with a different drawable.
                val staticHeight =
                    holder.itemView.findViewById<ImageView>(R.id.forFirstPreviewImageView)
                        .apply { this.measure(0, 0) }.measuredHeight

                holder.itemView.findViewById<ImageView>(R.id.fourthButton)
                    .also { imageView ->
                        val imageLoader = Coil.imageLoader(imageView.context)
                        val request = ImageRequest.Builder(imageView.context)
                            .data(R.drawable.fitness_goal_on_watch)
                            .target(imageView)
                            .size(staticHeight)
                            .build()
                        imageLoader.enqueue(request)
                    }
            }
        }
    }

    /**
     * The holder caches no view references, so each bind does its own findViewById lookups.
     */
    class PageViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
