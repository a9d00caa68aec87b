precision highp float;
uniform vec3 iResolution;
uniform lowp sampler2D sTexture;
varying highp vec2 vTextureCoord;
// Each 8x8 pixel cell becomes one glyph: a dot whose size follows the cell's brightness.
void main() {
    vec2 cell = vec2(8.0) / iResolution.xy;
    vec3 color = texture2D(sTexture, (floor(vTextureCoord / cell) + 0.5) * cell).rgb;
    float gray = dot(color, vec3(0.299, 0.587, 0.114));
    vec2 p = fract(vTextureCoord / cell) * 2.0 - 1.0;
    gl_FragColor = vec4(color * step(length(p), gray * 1.2), 1.0);
}
