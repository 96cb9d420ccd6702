package jp.mcpass.okanenocompass.base

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the last row is shown. A page is asked for once: the next request
 * waits until the list has grown past the size it had at the last one.
 */
class RVLoadMoreListener(
    val layoutManager: RecyclerView.LayoutManager?,
    val onLoadMore: (page: Int) -> Unit
) : RecyclerView.OnScrollListener() {

    var currentPage = 1
    private var countAtLastRequest = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager as? LinearLayoutManager ?: return
        val count = manager.itemCount
        if (count > countAtLastRequest && manager.findLastVisibleItemPosition() >= count - 1) {
            countAtLastRequest = count
            currentPage++
            onLoadMore(currentPage)
        }
    }
}
