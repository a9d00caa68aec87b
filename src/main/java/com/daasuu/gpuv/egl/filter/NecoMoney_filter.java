/*
 * Redraws each frame as grey engraved line shading. The fragment shader reads the source colour at
 * the pixel and overlays up to six families of wavy parallel lines, each with its own angle,
 * thickness and sharpness. A family is drawn only where the pixel's brightness is below that
 * family's threshold, so darker areas collect more hatching. Overlapping lines combine through
 * min, keeping the darkest value, and the output is always opaque. The vertex shader forwards the
 * position and texture coordinate, which the fragment stage scales to pixels with iResolution.
 */
package com.daasuu.gpuv.egl.filter;

import android.content.Context;

import com.daasuu.gpuv.R;
import com.daasuu.gpuv.egl.MyGLUtils;

public class NecoMoney_filter extends GlFilter {
    protected static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute highp vec4 aPosition;\n" +
            "attribute highp vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "gl_Position = aPosition;\n" +
            "vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";

    /**
     * xy divides by height so both axes share one unit. With iResolution.y = 800, the line pitch
     * divisor is 0.01 and family i is 0.002*(i+1) thick. Family i is drawn only when brightness is
     * below 0.75 - 0.12*i, from 0.75 down to 0.15. Entries (0,1) give lines along y, (1,0) lines
     * along x, and entry 0 diagonals. Inside a line, x runs 0 to 1: k = 0.5 makes fx 0 at the
     * centre and 1 at the edges, while k = 3 only dims it to about 0.83.
     */
    private static final String FRAGMENT_SHADER = "" +
            "#extension GL_OES_EGL_image_external : require\n"+
            "precision highp float;\n" +
            "uniform vec3                iResolution;\n" +
            "uniform float               iGlobalTime;\n" +
            "uniform lowp sampler2D  sTexture;\n" +
            "varying vec2                vTextureCoord;\n" +
            "void mainImage( out vec4 fragColor, in vec2 fragCoord )\n" +
            "{\n" +
            "vec2 xy = fragCoord.xy / iResolution.yy;\n" +
            "float amplitud = 0.03;\n" +
            "float frecuencia = 10.0;\n" +
            "float gris = 1.0;\n" +
            "float divisor = 8.0 / iResolution.y;\n" +
            "float grosorInicial = divisor * 0.2;\n" +
            "const int kNumPatrones = 6;\n" +
            "vec3 datosPatron[kNumPatrones];\n" +
            "datosPatron[0] = vec3(-0.7071, 0.7071, 3.0);\n" +
            "datosPatron[1] = vec3(0.0, 1.0, 0.6);\n" +
            "datosPatron[2] = vec3(0.0, 1.0, 0.5);\n" +
            "datosPatron[3] = vec3(1.0, 0.0, 0.4);\n" +
            "datosPatron[4] = vec3(1.0, 0.0, 0.3);\n" +
            "datosPatron[5] = vec3(0.0, 1.0, 0.2);\n" +
            "vec4 color = texture2D(sTexture, vec2(fragCoord.x / iResolution.x, xy.y));\n" +
            "fragColor = color;\n" +
            "for(int i = 0; i < kNumPatrones; i++)\n" +
            "{\n" +
            "float coseno = datosPatron[i].x;\n" +
            "float seno = datosPatron[i].y;\n" +
            "vec2 punto = vec2(\n" +
            "xy.x * coseno - xy.y * seno,\n" +
            "xy.x * seno + xy.y * coseno\n" +
            ");\n" +
            "float grosor = grosorInicial * float(i + 1);\n" +
            "float dist = mod(punto.y + grosor * 0.5 - sin(punto.x * frecuencia) * amplitud, divisor);\n" +
            "float brillo = 0.3 * color.r + 0.4 * color.g + 0.3 * color.b;\n" +
            "if(dist < grosor && brillo < 0.75 - 0.12 * float(i))\n" +
            "{\n" +
            "float k = datosPatron[i].z;\n" +
            "float x = (grosor - dist) / grosor;\n" +
            "float fx = abs((x - 0.5) / k) - (0.5 - k) / k;\n" +
            "gris = min(fx, gris);\n" +
            "}\n" +
            "}\n" +
            "fragColor = vec4(gris, gris, gris, 1.0);\n" +
            "}\n" +
            "void main() {\n"+
            "mainImage(gl_FragColor, vTextureCoord*iResolution.xy);\n"+
            "}\n";

    private float texelWidthOffset = 4.0f / 1000;
    private float texelHeightOffset = 4.0f / 1000;

    private float blurSize = 1f;
    private int program;

    public NecoMoney_filter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public  NecoMoney_filter(Context context){
        // Builds a program from two raw resources and keeps its handle in program, instead of
        // handing the shader strings to GlFilter.
        program = MyGLUtils.buildProgram(context, R.raw.vertext, R.raw.ascii_art);
    }

    public NecoMoney_filter(Context context, int resourceId) {
        super(context, resourceId, DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }


    @Override
    public void onDraw() {
    }

    public float getTexelWidthOffset() {
        return texelWidthOffset;
    }

    public void setTexelWidthOffset(float texelWidthOffset) {
        this.texelWidthOffset = texelWidthOffset;
    }

    public float getTexelHeightOffset() {
        return texelHeightOffset;
    }

    public void setTexelHeightOffset(float texelHeightOffset) {
        this.texelHeightOffset = texelHeightOffset;
    }



    public float getBlurSize() {
        return blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

}
