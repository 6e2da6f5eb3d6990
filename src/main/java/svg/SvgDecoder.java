/*
 * Decodes an SVG stream into an androidsvg SVG for Glide, and the SVG it returns is the input that
 * SvgDrawableTranscoder draws. A size asked for by the target replaces the document's own size. A
 * stream that does not parse fails the load with an IOException.
 */
package svg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.request.target.Target;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Lit un document SVG (avatars, logos) pour Glide. Une taille demandée est appliquée au document ;
 * un flux illisible fait échouer le chargement.
 */
public final class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(InputStream source, Options options) {
        // Every stream is accepted without looking at it, so whether it really is SVG is only
        // found out in decode.
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // Target.SIZE_ORIGINAL means no size was asked for; any other value replaces the
            // document's own, so a 48-pixel target makes the document 48 wide.
            if (width != Target.SIZE_ORIGINAL) {
                svg.setDocumentWidth(width);
            }
            if (height != Target.SIZE_ORIGINAL) {
                svg.setDocumentHeight(height);
            }
            return new SimpleResource<>(svg);
        } catch (SVGParseException e) {
            // The parse error is wrapped because decode may only throw IOException, which Glide
            // handles as a failed load.
            throw new IOException("SVG illisible", e);
        }
    }
}
