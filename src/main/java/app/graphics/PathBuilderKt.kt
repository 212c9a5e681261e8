package app.graphics

import android.graphics.Path

/**
 * A passed-in path is cleared and refilled, so one Path can be reused across calls.
 */
fun Navigator.toPath(path: Path = Path()): Path{
    path.buildPath(annotations())
    return path
}

/**
 *  Rewrites the path as one closed outline of cubic segments, starting at the first segment's start point.
 */
private fun Path.buildPath(children: List<AnnotationWriter>) {
    rewind()
    var start = true
    for(child in children){
        if (start){
            moveTo(child.x(), child.y())
            start = false
        }
        cubicTo(child.control1X(), child.control1Y(), child.control2X(), child.control2Y(), child.endX(), child.endY())
    }
    close()
}
