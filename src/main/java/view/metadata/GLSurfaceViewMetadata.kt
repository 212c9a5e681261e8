/*
 * Wraps a GLSurfaceView with nothing beyond its surface-view metadata.
 */
package view.metadata

import android.opengl.GLSurfaceView

data class GLSurfaceViewMetadata internal constructor(
    private val glSurfaceView: GLSurfaceView,
) : SurfaceViewMetadata(glSurfaceView)
